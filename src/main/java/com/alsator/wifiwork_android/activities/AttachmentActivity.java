/*
 * Shows a list of attachments and, in create mode, lets the user add and remove them and return
 * the result. initIntent reads the "attachments" list and the "isCreate" flag, then applyStatusBar
 * builds the adapter, shows or hides the add and select buttons, and updates the count caption.
 * Tapping a picture opens SingleImagePreviewActivity. Tapping other http files either opens a
 * cached copy under external storage WifiWork/file or downloads it. When the file is not cached
 * and Wi-Fi is off, a confirm dialog showing the size asks first. Cloud picks (request 0) and
 * local picks (request 255) come back through onActivityResult and are appended to the adapter.
 * Any EventBus event posted to this activity re-runs applyStatusBar.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.AttachmentAdapter;
import com.alsator.wifiwork_android.adapter.OnDeleteClickListener;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.MimeTypeUtil;
import com.alsator.wifiwork_android.util.NetworkUtils;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.RefreshLoadListener;
import com.alsator.wifiwork_android.view.XListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class AttachmentActivity extends ActivityProxy implements
		AdapterView.OnItemClickListener, OnDeleteClickListener, TaskCallback,
		RefreshLoadListener {

	protected XListView attachmentList;
	protected AttachmentAdapter attachmentAdapter;
	protected Button addLocalFileButton;
	protected Button addCloudFileButton;
	protected Button selectFileButton;
	/**
	 * The list given to the adapter; item clicks index into it and the select button returns it to
	 * the caller.
	 */
	protected ArrayList attachments;
	/**
	 * Taken from the "isCreate" extra. It controls whether the add and select buttons are visible
	 * and whether the delete buttons show.
	 */
	private boolean isCreate = false;
	/**
	 * Set by onItemClick before openAttachment or the picture branch builds a confirm dialog that
	 * shows it.
	 */
	private String fileSizeText;
	/**
	 * Only one confirm dialog is kept; any previous one is dismissed before a new one is created.
	 */
	private Dialog downloadDialog;
	/**
	 * Set in onCreate and used for the Wi-Fi checks and the preview intent.
	 */
	private Context context;

	/**
	 * Runs from initIntent and again on every EventBus event, so the buttons and caption follow
	 * the current isCreate and adapter contents.
	 */
	private void applyStatusBar() {
		buildeAttachementAdapter();
		initHeadViews();
		setAttachCount();
	}

	/**
	 * Only URLs starting with "http" are handled; other paths do nothing here. The cache file name
	 * comes from FileUtils.getFileName(url), so two URLs with the same file name share one cached
	 * copy.
	 */
	private void openAttachment(String url) {
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/WifiWork/file/";
		File picDirFile = new File(dir);
		if (!picDirFile.exists()) {
			picDirFile.mkdirs();
		}
		if (url.startsWith("http") || url.startsWith("https")) {
			String path = dir.concat(FileUtils.getFileName(url));
			File file = new File(path);
			// A missing or empty cached file counts as not downloaded. On Wi-Fi it is fetched at
			// once; otherwise the user must confirm first.
			if (!FileUtils.isFileNonEmpty(file)) {
				if (NetworkUtils.isWifiConnected(context)) {
					downloadFile(url, path);
				} else {
					if (downloadDialog != null) {
						downloadDialog.dismiss();
						downloadDialog = null;
					}
					// The confirm listener receives url and path so it can start the same download
					// when the user agrees.
					downloadDialog = UiUtils.createConfirmDialog(
							this,
							getString(R.string.attachment_download),
							(getString(R.string.file_content).concat(fileSizeText)),
							getString(R.string.cancel),
							getString(R.string.sure),
							new AttachmentDialogCloseListener(this),
							new AttachmentDownloadDialogListener(this, url,
									path));
					downloadDialog.show();
				}
			} else {
				// A non-empty cached copy is opened directly without touching the network.
				getFileIntent(path);
			}
		}
	}

	/**
	 * Not private, so other classes in this package can start the download. It shows the loading
	 * dialog without a message and leaves the transfer and the opening of the file to the
	 * background thread.
	 */
	final void downloadFile(String url, String path) {
		showDialog(null);
		new AttachmentFileOpenThread(this, url, path).start();
	}

	private String getMimeType(String fileUrl) {
		String type = "*/*";
		int dotIndex = fileUrl.lastIndexOf('.');
		if (dotIndex == -1) {
			return type;
		}
		String end = fileUrl.substring(dotIndex + 1, fileUrl.length())
				.toLowerCase();
		type = MimeTypeUtil.getMimeType(end);
		if (type == null) {
			type = "*/*";
		}
		return type;
	}

	private void initHeadViews() {
		if (isCreate) {
			addLocalFileButton.setVisibility(View.VISIBLE);
			addCloudFileButton.setVisibility(View.VISIBLE);
			selectFileButton.setVisibility(View.VISIBLE);
		} else {
			addLocalFileButton.setVisibility(View.GONE);
			addCloudFileButton.setVisibility(View.GONE);
			selectFileButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the adapter only on the first call, so later calls from onActivityResult just make
	 * sure it exists. The delete mode is fixed from deleteMode() at that moment.
	 */
	protected final void buildeAttachementAdapter() {
		if (attachmentAdapter == null) {
			if (attachments == null)
				attachments = new ArrayList<>();
			attachmentAdapter = new AttachmentAdapter(this, attachments);
			attachmentAdapter.setListener(this);
			attachmentAdapter.setShowDelete(deleteMode());
			attachmentList.setAdapter(attachmentAdapter);
		}
	}

	/**
	 * A subclass hook for showing delete buttons; by default it follows isCreate.
	 */
	protected boolean deleteMode() {
		return isCreate;
	}

	/**
	 * Opens a local file through a file Uri in whatever app handles its MIME type; NEW_TASK lets
	 * the viewer start in its own task.
	 */
	public void getFileIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		String type = getMimeType(param);
		intent.setDataAndType(uri, type);
		startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_attachment;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		// Without an intent the method returns before applyStatusBar, so the adapter is not built
		// and the buttons keep their layout visibility.
		Intent intent = getIntent();
		if (intent == null)
			return;
		if (intent.hasExtra("attachments")) {
			attachments = intent.getParcelableArrayListExtra("attachments");
		}
		if (intent.hasExtra("isCreate")) {
			isCreate = intent.getBooleanExtra("isCreate", false);
		}
		// Runs after both extras are read, so the button visibility and delete mode reflect the
		// passed isCreate.
		applyStatusBar();
	}

	@Override
	public void initView() {
		super.initView();
		attachmentList = (XListView) findViewById(R.id.attachment_list);
		// Pull-to-refresh and load-more are turned off, which is why onRefresh and onLoadMore are
		// empty.
		attachmentList.setPullLoadEnable(false);
		attachmentList.setPullRefreshEnable(false);
		attachmentList.setXListViewListener(this);
		attachmentList.setOnItemClickListener(this);
		addLocalFileButton = (Button) findViewById(R.id.bt_add_Local_file);
		addLocalFileButton.setOnClickListener(this);
		addCloudFileButton = (Button) findViewById(R.id.bt_add_cloud_file);
		addCloudFileButton.setOnClickListener(this);
		selectFileButton = (Button) findViewById(R.id.please_select_file);
		selectFileButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers leave the list untouched.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		// attachments chosen from the cloud file manager
		case 0: {
			// Builds the adapter first, in case initIntent never did.
			buildeAttachementAdapter();
			if (data == null)
				return;
			// Every attachment returned by the cloud file manager is appended, and then the
			// caption is updated.
			ArrayList<BaseAttachment> pickattachments = data
					.getParcelableArrayListExtra("attachments");
			for (BaseAttachment attach : pickattachments) {
				attachmentAdapter.addItem(attach);
			}
			setAttachCount();
			break;
		}
		// file picked from local storage
		case 255: {
			buildeAttachementAdapter();
			if (data == null)
				return;
			// A local pick becomes a new attachment holding only a resolved file path and a title
			// taken from that path.
			BaseAttachment attachment = new BaseAttachment();
			Uri uri = data.getData();
			String fielPath = FileUtils.getFilePath(this, uri);
			attachment.mAttachPath = fielPath;
			attachment.mTitle=FileUtils.getFileName(fielPath);
			attachmentAdapter.addItem(attachment);
			setAttachCount();

			break;
		}

		}
	}

	@Override
	public void onClick(View v) {
		// Handles the back arrow itself and does not call super, so BaseActivity's side-menu cases
		// are not reached from here.
		switch (v.getId()) {
		case R.id.toolbar_back_iv:
			finish();
			break;
		case R.id.bt_add_Local_file:
			// pickAttachment is a subclass hook that can block the local picker.
			if (pickAttachment()) {
				ActivityNavigator
						.pickFile(this,
								255);
			}
			break;
		case R.id.bt_add_cloud_file: {
			Intent intentsave = new Intent(this, CloudFileManagerActivity.class);
			Bundle bundlesave = new Bundle();
			// Tells the cloud file manager to open with its "showSave" option set.
			bundlesave.putBoolean("showSave", true);
			intentsave.putExtras(bundlesave);
			startActivityForResult(intentsave, 0);
			break;
		}
		case R.id.please_select_file:
			if (attachmentAdapter == null)
				return;
				// Returns the current list with RESULT_OK, including any items added or removed
				// through the adapter.
				Intent destIntent = new Intent();
				destIntent.putParcelableArrayListExtra("attachments",
						attachments);
				setResult(Activity.RESULT_OK, destIntent);
				this.finish();
			break;
		}
	}

	@Override
	public void onClickDeleteButton(int position, BaseAttachment attachment) {
		// removeAttachment is a subclass hook that can refuse deletion; when allowed, the row goes
		// and the caption is recounted.
		if (removeAttachment()) {
			attachmentAdapter.removeItem(position);
			setAttachCount();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy, so events stop reaching a
		// destroyed activity.
		EventBus.getDefault().register(this);
		context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onError(Throwable exception, String msg, int answerToken) {

	}

	/**
	 * EventBus calls this on the main thread for posted events of any type, and each one refreshes
	 * the adapter, buttons and caption.
	 */
	public void onEventMainThread(Object param) {
		applyStatusBar();
	}

	@Override
	public void onItemClick(AdapterView<?> adapaterView, View view,
			int position, long id) {

		// The list position is one more than the index into attachments.
		String path = ((BaseAttachment) attachments.get(position - 1)).mAttachPath;
		int type = ((BaseAttachment) attachments.get(position - 1)).mType;
		long fileSize = ((BaseAttachment) attachments.get(position - 1)).mSize;
		// Integer division by 1000 gives, for example, 2,560,000 bytes as "2560KB", and anything
		// under 1000 bytes as "0KB".
		fileSizeText = (fileSize / 1000) + "KB";
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/WifiWork/image/";
		File picDirFile = new File(dir);
		if (!picDirFile.exists()) {
			picDirFile.mkdirs();
		}
		String imagePath = dir.concat(FileUtils.getFileName(path));
		File file = new File(imagePath);
		// type 1 is a picture attachment
		if (type == 1) {
			// Pictures are looked up in WifiWork/image. The preview gets the original path as
			// "imageurl" and opens at once when a cached copy exists or Wi-Fi is on; otherwise it
			// opens only after the user confirms.
			Intent mIntent = new Intent(context,
					SingleImagePreviewActivity.class);
			mIntent.putExtra("imageurl", path);
			if (!FileUtils.isFileNonEmpty(file)) {
				if (NetworkUtils.isWifiConnected(context)) {
					startActivity(mIntent);
				} else {
					if (downloadDialog != null) {
						downloadDialog.dismiss();
						downloadDialog = null;
					}
					downloadDialog = UiUtils.createConfirmDialog(
							this,
							getString(R.string.attachment_download),
							(getString(R.string.file_content)
									.concat(fileSizeText)),
							getString(R.string.cancel),
							getString(R.string.sure),
							new AttachmentDialogDismissListener(this),
							new AttachmentOpenIntentListener(this, mIntent));
					downloadDialog.show();
				}
			} else {
				startActivity(mIntent);
			}
		} else {
			// Non-picture attachments go through the file cache and download path.
			openAttachment(path);
		}

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onStart(String parameter, int typeToken) {

	}

	@Override
	public void onSuccess(int responseCode, String responseBody, int typeToken) {

	}

	/**
	 * A subclass hook; returning false stops the local file picker from opening.
	 */
	protected boolean pickAttachment() {
		return true;
	}

	protected boolean removeAttachment() {
		return true;
	}

	/**
	 * Writes the select button's caption from the adapter count; for example, 3 items give the
	 * added_attachement string, then " 3 ", then the added_attachement_number string. Zero items
	 * restore the "please select" text.
	 */
	protected void setAttachCount() {
		if (attachmentAdapter == null)
			selectFileButton.setText(R.string.please_select_file);
		int count;
		if ((count = attachmentAdapter.getCount()) > 0) {
			String attachCaption = getString(R.string.added_attachement) + " "
					+ String.valueOf(count) + " "
					+ getString(R.string.added_attachement_number);
			selectFileButton.setText(attachCaption);
		} else {
			selectFileButton.setText(R.string.please_select_file);
		}
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
	}

	@Override
	public void setHeadText(TextView title) {
		super.setHeadText(title);
		title.setText(R.string.attachfile);
	}

}
