/*
 * Lists the signed-in user's cloud files one page at a time, filtered by file type, and lets the
 * user open, upload or delete them, or return the checked ones to the caller. Each request carries
 * an int tag that comes back in onStart, onSuccess and onError. Tag -1 replaces the list and ends
 * a refresh, -2 appends a page and ends a load-more, and 1 is passed to messageHandler.
 * pageNumber, fileType and pageSize are shared by the refresh, load-more and filter paths.
 * pageNumber is rolled back when a load-more fails. Remote files are cached on external storage
 * and opened straight away when a non-empty copy exists; otherwise they download directly on Wi-Fi
 * or after the user confirms.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.AppHelper;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.CloudFileAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.CloudFileModel;
import com.alsator.wifiwork_android.model.WrapperCloudFileModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.MimeTypeUtil;
import com.alsator.wifiwork_android.util.NetworkUtils;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.OnLoadMoreListener;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;
import com.alsator.wifiwork_android.view.RefreshLoadListener;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuDefItemClickListener;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudFileManagerActivity extends ActivityProxy implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, TaskCallback,
		RefreshLoadListener, SwipeMenuItemClickListener, SwipeMenuDefItemClickListener, OnLoadMoreListener {
	
	
	private TextView headRightText;
	private ImageView headRightImage;
	private PullToRefreshSwipeMenuListView fileListView;
	private Dialog downloadDialog;
	/**
	 * Read from the "showSave" extra; when true the adapter works in selection mode 1 and the
	 * header shows a save button.
	 */
	private boolean showSaveMode = false;
	CloudFileAdapter fileAdapter;
	/**
	 * Size text of the last clicked item, set in onItemClick and appended to the download
	 * confirmation message.
	 */
	private String fileSizeText;
	private Handler messageHandler;

	/**
	 * Pages start at 1; refresh and filter changes reset this to 1, and each load-more raises it
	 * by one.
	 */
	int pageNumber = 1;
	/**
	 * FileType sent with every list request; 0 is the value used by the file_all filter.
	 */
	int fileType = 0;
	/**
	 * Page size sent to the server, also used to decide whether more pages may exist.
	 */
	int pageSize = 20;
	Context context;
	CloudFileModel selectedFile;

	/**
	 * applyDimension multiplies by the screen density and the cast truncates; 48 dp at density 2.0
	 * gives 96 px.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private String getMimeType(String filePath) {
		String mime = "*/*";
		int lastPointIndex = filePath.lastIndexOf('.');
		if (lastPointIndex == -1) {
			return mime;
		} else {
			String ext = filePath.substring(lastPointIndex + 1,
					filePath.length()).toLowerCase();
			String mimeType = MimeTypeUtil.getMimeType(ext);
			if (mimeType == null) {
				mimeType = mime;
			}
			return mimeType;
		}
	}
	
	/**
	 * Sends one delete request for the given files with a positive id. Ids 12 and 7 become
	 * "12;7;". No request is sent when no id qualifies. The request tag is 2.
	 */
	final void applyStatusBar(List<CloudFileModel> list) {
		String ids = "";
		for (CloudFileModel model : list) {
			  if (model.mId>0) {
				  ids = ids+model.mId+";";
			  }
		}
		Log.i("DeleteCloudFile", ids);
		if (!TextUtils.isEmpty(ids)) {
			ApiClient.sendPost(this, "https://api.office-suite.example/api/CloudFiles/"+ids,
					new CloudFileDeleteCallback(this), 2,
					AccountCache.getInstance().getAccessToken());
		}
	}
	/**
	 * The first argument is only the callback tag, not part of the query; (-2, 20, 3, 1) asks for
	 * "?pageSize=20&pageNumber=3&FileType=1" and comes back with tag -2.
	 */
	final void loadFileList(int page, int pzs, int pg, int ft) {
		String url = "https://api.office-suite.example/api/CloudFiles/queryCloudFiles"+"?pageSize="+pzs+"&pageNumber="+pg+"&FileType="+ft;
		ApiClient.sendGet(this, url, this, page,
				AccountCache.getInstance().getAccessToken());
	}

	/**
	 * Shows a progress dialog, then downloads on a separate thread so the UI thread is not
	 * blocked.
	 */
	final void downloadFile(String url, String saveFilePath) {
		showDialog(null);
		CloudFileDownloadThread worker = new CloudFileDownloadThread(this, url, saveFilePath);
		worker.start();
	}

	/**
	 * Any tag other than -1 or -2 leaves both list indicators alone.
	 */
	private void stopLoading(int page) {
		if (page == -1) {
			fileListView.onRefreshComplete();
		}else if (page == -2) {
			fileListView.onLoadComplete();
		}
	}
	
	/**
	 * Only paths that start with "http" are handled; any other path does nothing. The local copy
	 * is stored under WifiWork/file/ using the name FileUtils takes from the URL.
	 */
	private void openOrDownload(String attachPath) {
		String fileStorePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/WifiWork/file/";
		File storeFile = new File(fileStorePath);
		if (!storeFile.exists()) {
			storeFile.mkdirs();
		}
		if (attachPath.startsWith("http")
				|| attachPath.startsWith("https")) {
			fileStorePath = fileStorePath
					+ FileUtils.getFileName(attachPath);
			File file = new File(fileStorePath);
			if (FileUtils.isFileNonEmpty(file)) {
				getFileIntent(fileStorePath);
			} else {
				if (NetworkUtils.isWifiConnected(context)) {
					downloadFile(attachPath,
							fileStorePath);
				} else {
					// Any earlier dialog is dismissed first, so only one download prompt is held
					// at a time.
					if (downloadDialog != null) {
						downloadDialog.dismiss();
						downloadDialog = null;
					}
					downloadDialog = UiUtils.createConfirmDialog(
							this, getString(R.string.attachment_download),
							getString(R.string.file_content)+fileSizeText,
							getString(R.string.cancel),
							getString(R.string.sure),
							new CloudFileDialogCloseListener(this),
							new CloudFileDialogListener(this, attachPath,
									fileStorePath));
					downloadDialog.show();
				}

			}
		}
	}

	/**
	 * Opens the local file in another app with a VIEW intent, using getMimeType to choose the type
	 * from the extension.
	 */
	public void getFileIntent(String path) {
		Intent intent = new Intent(
				"android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(new File(path)), getMimeType(path));

		// 根据后缀名自动匹配相对应的内容格式
		startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_cloudfile_manager;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}
	
	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if (intent!=null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				showSaveMode = bundle.getBoolean("showSave");
				if (showSaveMode==true) {
					fileAdapter.selectionMode = 1;
					headRightImage.setVisibility(View.GONE);
					headRightText.setVisibility(View.VISIBLE);
					headRightText.setText(getText(R.string.save));
				}
			}
		}
		
		// Created here, so a tag-1 success can only be handled after initIntent has run.
		messageHandler = new CloudFileRefreshHandler(this);
	}
	

	@Override
	public void initView() {
		super.initView();
		fileListView = (PullToRefreshSwipeMenuListView) this
				.findViewById(R.id.cloudfile_listview);
		SharedPreferences sp = AppHelper.getPrefs(AccountCache.getInstance().getCurrentAccount().getUserName(), this).getSharedPreferences();
		fileListView.setSharePreferences(sp);
		fileListView.setPullRefreshEnable(true);
		fileListView.setPullLoadEnable(true);
		fileListView.setXListViewListener(this);
		fileListView.setOnItemClickListener(this);
		fileListView.setOnMenuItemClickListener(this);
		fileListView.setOnMenuDifItemClickListener(this);
		fileAdapter = new CloudFileAdapter(this, new ArrayList<CloudFileModel>());
		fileListView.setAdapter(fileAdapter);
		// The swipe-menu creator and menu listener both get this activity, so their actions can
		// call back into it.
		CloudFileMenuCreator creator = new CloudFileMenuCreator(this);
		fileListView.setMenuCreator(creator);
		fileListView.setOnMenuItemClickListener(new CloudFileMenuListener(this));
		// Added as an ignored view of slidingMenu so swipes on the list are not taken by that
		// menu.
		slidingMenu.addIgnoredView(fileListView);
	}

	/**
	 * Index 1 opens the file picker with request code 255 (the same path as the add button); index
	 * 2 deletes the files checked in the adapter. Other indexes do nothing.
	 */
	@Override
	public void more(int index) {
		switch (index) {
		case 1:
			ActivityNavigator.pickFile(this, 255);
			break;
		case 2:
			applyStatusBar(fileAdapter.getCheckedFiles());
			break;
		default:

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick with request code 255 and non-null data starts an upload. The
		// picked URI is first turned into a file path for the upload thread.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 255:
				if (data != null) {
					BaseAttachment attach = new BaseAttachment();
					String path = FileUtils.getFilePath(this, data.getData());
					attach.mAttachPath = path;
					CloudFileUploadThread worker = new CloudFileUploadThread(
							this, attach);
					worker.start();
				}
				break;
			}
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every filter resets to page 1 and reloads with tag -1, so the list is replaced rather
		// than appended; for example file_word sends FileType 2.
		switch (checkedId) {
		case R.id.file_all:
			fileType = 0;
			pageNumber = 1;
			loadFileList(-1, pageSize, pageNumber, fileType);
			break;
		case R.id.file_word:
			fileType = 2;
			pageNumber = 1;
			loadFileList(-1, pageSize, pageNumber, fileType);
			break;
		case R.id.file_image:
			fileType = 1;
			pageNumber = 1;
			loadFileList(-1, pageSize, pageNumber, fileType);
			break;
		case R.id.file_other:
			fileType = 10;
			pageNumber = 1;
			loadFileList(-1, pageSize, pageNumber, fileType);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.more_iv:
			ActivityNavigator.pickFile(this, 255);
			break;
		// Copies each checked file into a BaseAttachment and returns the list to the caller as
		// "attachments", then closes. The cast works because the list is built as an ArrayList.
		case R.id.head_right_tv:
			 if (fileAdapter != null) {
				 List<CloudFileModel> fileModels = fileAdapter.getCheckedFiles();
				 List<BaseAttachment> attachments = new ArrayList<BaseAttachment>();
				 for (CloudFileModel file : fileModels) {
					 BaseAttachment attachment = new BaseAttachment();
					 attachment.mAttachPath = file.mAttachPath;
					 attachment.mmAttachPath = file.mmAttachPath;
					 attachment.msAttachPath = file.msAttachPath;
					 attachment.mCreateBy = file.mCreateBy;
					 attachment.mCreateTime = file.mCreateTime;
					 attachment.mTitle = file.mTitle;
					 attachment.mID = file.mId;
					 attachment.mType = file.mFileType;
					 attachment.mSize = file.mSize;
					 attachments.add(attachment);
				}
				Intent data = new Intent();
				data.putParcelableArrayListExtra("attachments", (ArrayList<? extends Parcelable>) attachments);
				setResult(RESULT_OK,data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The first page loads with tag -1, so its result goes through the refresh path.
		loadFileList(-1, pageSize, pageNumber, fileType);
		// Used by the Wi-Fi checks and the image preview intent in the click handlers.
		context = this;
	}

	@Override
	public void onError(Throwable error, String content, int page) {
		// Errors while dismissing the dialog are printed and ignored, so the list indicators are
		// still reset below.
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopLoading(page);
		// Undoes the increment from onLoadMore: if page 3 fails, pageNumber goes back to 2 and the
		// next pull asks for page 3 again.
		if (page == -2 && pageNumber > 1) {
			pageNumber = pageNumber - 1;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is reduced by one before indexing the adapter's items, so row 1
		// maps to item 0.
		String attachPath = fileAdapter.getItems().get(position-1).mAttachPath;
		fileSizeText = fileAdapter.getItems().get(position-1).mSizeText;
		// 图片下载
		File imageStoreDir = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/WifiWork/image/");
		if (!imageStoreDir.exists()) {
			imageStoreDir.mkdirs();
		}
		String imagePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/WifiWork/image/"
				+ FileUtils.getFileName(attachPath);
		File file = new File(imagePath);
		// Items with mFileType 1 open in SingleImagePreviewActivity. When there is no non-empty
		// cached image and no Wi-Fi, the user must confirm first. All other items go through
		// openOrDownload.
		if (fileAdapter.getItems().get(position-1).mFileType==1) {
			Intent intent = new Intent(context,SingleImagePreviewActivity.class);
			intent.putExtra("imageurl", attachPath);
			if (FileUtils.isFileNonEmpty(file)) {
				startActivity(intent);
			} else {
				if (NetworkUtils.isWifiConnected(context)) {
					startActivity(intent);
				} else {
					if (downloadDialog != null) {
						downloadDialog.dismiss();
						downloadDialog = null;
					}
					downloadDialog = UiUtils.createConfirmDialog(
							this, getString(R.string.attachment_download),
							getString(R.string.file_content)+fileSizeText,
							getString(R.string.cancel),
							getString(R.string.sure),
							new CloudFileDialogDismissListener(this),
							new CloudFileOpenIntentListener(this, intent));
					downloadDialog.show();
				}
			}
		} else {
			openOrDownload(attachPath);
		}
	}

	@Override
	public void onLoadMore() {
		// Raised before the request is sent; onError and non-200 replies lower it again for tag
		// -2.
		pageNumber = pageNumber+1;
		loadFileList(-2, pageSize, pageNumber, fileType);
	}

	@Override
	public void onMenuDefItemClick(int position, int itemPosition) {
		
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		loadFileList(-1, pageSize, pageNumber, fileType);
	}

	@Override
	public void onStart(String url, int page) {
		try {
			showDialog(getString(R.string.get_data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onSuccess(int statusCode, String content, int page) {
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message is read from the raw JSON separately so it can still be shown when the reply is
		// not 200 or the wrapper cannot be built.
		String message = "";
		try {
			JSONObject josnObject = new JSONObject(content);
			message = josnObject.optString("Message", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tag 1 only sends message 111 to messageHandler; the content is not parsed as a file
		// page.
		if (page==1) {
			messageHandler.sendEmptyMessage(111);
		} else {
			WrapperCloudFileModel wrapper = WrapperCloudFileModel
					.getCloudFileModels(content);
			if (wrapper != null) {
				if (wrapper.mCode == 200) {
					List<CloudFileModel> cfModels = wrapper.mCloudFileModels;
					if (cfModels != null && !cfModels.isEmpty()) {
						if (page == -1) {
							fileListView.onRefreshComplete();
							fileAdapter.clearItems();
							fileAdapter.prependItems(cfModels);
						}else if (page == -2) {
							fileListView.onLoadComplete();
							fileAdapter.appendItems(cfModels);
						}
						// A full page (20 items with the default size) means more may follow, so
						// load-more stays on; a shorter page, such as 7 items, turns it off.
						if (cfModels.size()>=pageSize) {
							fileListView.setPullLoadEnable(true);
						} else {
							fileListView.setPullLoadEnable(false);
						}
						fileListView.setOnItemClickListener(this);
					} else {
						// An empty page shows the server message and stops the spinner; an empty
						// refresh also clears the list.
						showToasLen(wrapper.message);
						if (page == -1) {
							fileAdapter.clearItems();
							fileAdapter.notifyDataSetChanged();
						}
						stopLoading(page);
					}
				} else {
					// A non-200 reply shows the server message, stops the indicator and rolls back
					// a failed load-more page.
					showToasLen(message);
					stopLoading(page);
					if (page == -2 && pageNumber > 1) {
						pageNumber = pageNumber - 1;
					}
				}
			} else {
				showToasLen(message);
				// An empty or unreadable first page clears the list; an empty load-more page keeps
				// it. Load-more is turned off either way.
				if (page == -1) {
					fileAdapter.clearItems();
				}
				fileAdapter.notifyDataSetChanged();
				fileListView.onRefreshComplete();
				fileListView.setPullLoadEnable(false);
			}
		}
		
	}

	@Override
	public void registListener() {
		super.registListener();
		RadioGroup group = (RadioGroup) this.findViewById(R.id.file_selector);
		group.setOnCheckedChangeListener(this);

	}

	@Override
	public void setHeadLeft(ImageView headLeft) {
		super.setHeadLeft(headLeft);
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
		// Kept so initIntent can hide the add-file icon in save mode.
		headRightImage = headRight;
		headRight.setImageResource(R.drawable.addfile);
		headRight.setOnClickListener(this);
	}
	
	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		headRightText = headRight;
		// Hidden until initIntent switches to save mode; its clicks return the checked files
		// through onClick.
		headRight.setVisibility(View.GONE);
		headRight.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView headText) {
		super.setHeadText(headText);
		headText.setText(R.string.cloud_file_manager);
	}

	@Override
	public void setSearchET(EditText searchET) {
		super.setSearchET(searchET);
		searchET.setVisibility(View.GONE);
	}

	@Override
	public void setSearchIV(ImageView searchIvOff) {
		super.setSearchIV(searchIvOff);
		searchIvOff.setVisibility(View.GONE);
	}

}
