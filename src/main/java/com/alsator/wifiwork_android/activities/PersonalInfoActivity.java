/*
 * Shows the user's profile as fetched from the server, and lets the user dial the listed phone or
 * replace the avatar. Every onResume requests the user info again, and onSuccess stores the reply
 * in personalModel and fills the fields. Tapping the avatar opens a dialog that starts either the
 * gallery (request code 255) or the camera (254). onActivityResult hands the chosen file to
 * TaskRunner under the same code, and executeTask uploads it. These codes must stay the same
 * across onSelect, onActivityResult and executeTask.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.PersonalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.HttpUtils;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.OnIndexSelectedListener;
import com.alsator.wifiwork_android.view.ResetPasswordListener;
import com.alsator.wifiwork_android.view.SelectAvataDialog;

import java.io.File;
import java.util.HashMap;

import org.apache.http.message.BasicHeader;

/** 查看个人信息 */
public class PersonalInfoActivity extends ActivityProxy implements
		View.OnClickListener, TaskCallback, TaskHandler, OnIndexSelectedListener,
		ResetPasswordListener {

	private PersonalModel personalModel;
	private TextView workerIdText;
	private TextView phoneText;
	private TextView mailText;
	private TextView nameText;
	private View clickableArea;
	private ImageView avatarView;

	private SelectAvataDialog avatarDialog;
	private File tempPhotoFile;
	/**
	 * Created on the main looper only when the first upload starts. onDestroy clears it so that no
	 * queued message reaches a destroyed activity.
	 */
	Handler handler;

	private void initHandler() {
		if (handler == null) {
			handler = new UploadHandler(this, Looper.getMainLooper());
		}

	}

	/**
	 * A static entry point that forwards to the instance's loadAvatar.
	 */
	static void loadAvatarOf(PersonalInfoActivity activity, String url) {
		activity.loadAvatar(url);
	}

	private void uploadAvatar(Task task) {
		HashMap<String, File> param = new HashMap<String, File>();
		File avatarFile = (File) task.getData();
		// The file's own name is used as the part key, so one avatar goes up as a single part.
		param.put(avatarFile.getName(), avatarFile);

		// The upload authenticates with the cached access token sent as a Bearer Authorization
		// header.
		String token = "Bearer " + AccountCache.getInstance().getAccessToken();
		BasicHeader header = new BasicHeader("Authorization", token);

		HttpUtils.uploadMultipart(
				"https://api2.officelink.example/api/FileUpload",
				param,
				new AvatarUploadListener(this, avatarFile), header);
	}

	private void showPersonalInfo(PersonalModel m) {
		// Each field falls back to the shared "none" string when the value is null or empty.
		String workerId = JsonUtils.nullToEmpty(m.WorkerId);
		String no = getString(R.string.no);
		workerId = TextUtils.isEmpty(workerId) ? no : workerId;
		workerIdText.setText(workerId);

		String phone = JsonUtils.nullToEmpty(m.mPhoneNumber);
		phone = TextUtils.isEmpty(phone) ? no : phone;
		phoneText.setText(phone);

		String email = JsonUtils.nullToEmpty(m.mEmail);
		email = TextUtils.isEmpty(email) ? no : email;
		mailText.setText(email);

		JsonUtils.nullToEmpty(m.mDepartment);
		JsonUtils.nullToEmpty(m.mTitle);

		String  name = JsonUtils.nullToEmpty(m.mUsername);
		name = TextUtils.isEmpty(name) ? no : name;
		nameText.setText(name);

		// The dial listeners are attached only after a reply has been shown, so onClick can rely
		// on personalModel being set.
		phoneText.setOnClickListener(this);
		nameText.setOnClickListener(this);

		String avatarUrl = JsonUtils.nullToEmpty(m.HeadPortrait);
		if (!TextUtils.isEmpty(avatarUrl)) {
			loadAvatar(avatarUrl);
		}
	}

	/**
	 * Loads the image at 96dp square, converted to pixels, into the avatar view.
	 */
	void loadAvatar(String url) {
		int expectedWidth = UiUtils.dpToPx(this, 96.0F);
		ImageLoader
				.getInstance()
				.display(
						url,
						avatarView,
						new ImageSize(expectedWidth, expectedWidth),
						0, 0);
	}

	public void edit() {
		// TODO 编辑个人信息
		
	}

	@Override
	public void executeTask(Task task) {
		// Both the camera and the gallery result go through the same path: make sure the handler
		// exists, then upload.
		switch (task.getCode()) {
		case 254:// 拍照
		case 255:// 本地相册
			initHandler();
			uploadAvatar(task);
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_personal_info;
	}

	protected String getRequestUrl() {

		return "https://api2.officelink.example/api/Account/GetUserInfo";
	}

	@Override
	protected void inflateView() {
		super.inflateView();

	}

	@Override
	public void initView() {
		super.initView();
		workerIdText = (TextView) findViewById(R.id.id_tv);
		phoneText = (TextView) findViewById(R.id.phone);
		mailText = (TextView) findViewById(R.id.mail);
		nameText = (TextView) findViewById(R.id.real_name);
		avatarView = (ImageView) findViewById(R.id.avatar);
		clickableArea = avatarView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so nothing is uploaded.
		if (resultCode == Activity.RESULT_OK) {
			String filePath;
			switch (requestCode) {
			case 254:
				// The camera writes to tempPhotoFile, which was set in onSelect before the capture
				// started. That file is compressed before it is queued.
				File file = FileUtils.compressImage(this, tempPhotoFile);
				TaskRunner.getInstance().execute(this,
						254, file);
				break;
			case 255:
				Uri photoUri = data.getData();
				// A gallery Uri that cannot be resolved to a file path is skipped without any
				// message.
				filePath = FileUtils.getFilePath(this, photoUri);
				if (filePath != null) {
					TaskRunner.getInstance().execute(this,
							255,
							new File(filePath));
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.phone:
		case R.id.real_name:

			// Dialing only happens when the number, once dashes are removed, is all digits. For
			// example "138-0000-0000" becomes "13800000000" and dials, while "+86 138" fails
			// because of the plus sign and the space. ACTION_CALL places the call directly rather
			// than opening the dialer.
			if (personalModel.mPhoneNumber != null
					&& personalModel.mPhoneNumber.replace("-", "").matches("\\d+")) {
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + personalModel.mPhoneNumber));
				startActivity(phoneIntent);
			}
			break;
		case R.id.avatar:
			// The dialog is created on the first tap and reused for later taps.
			if (avatarDialog == null) {
				avatarDialog = new SelectAvataDialog(this);
				avatarDialog.a(this);
			}
			avatarDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (avatarDialog != null) {
			avatarDialog.dismiss();
			avatarDialog = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void onError(Throwable error, String errorMessage, int what) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		String url = getRequestUrl();
		ApiClient.sendGet(this, url, this, 0, AccountCache.getInstance()
				.getAccessToken());
	}

	@Override
	public void onSelect(int index) {
		// Index 0 starts the gallery and index 1 starts the camera; any other index only hides the
		// dialog.
		avatarDialog.hide();
		switch (index) {
		case 0:// 本地相册
			ActivityNavigator.pickImage(this,
					255);

			break;
		case 1:// 拍照
			// The directory is created on demand. The file is named with the current time in
			// milliseconds plus ".jpg", so each capture gets a new file.
			File dir = FileUtils.getExternalDir(this, "OfficeLink/tmp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			tempPhotoFile = new File(dir, System.currentTimeMillis() + ".jpg");
			ActivityNavigator
					.captureImage(
							this,
							254,
							tempPhotoFile);
			break;
		}
	}

	@Override
	public void onStart(String url, int requestType) {

	}

	@Override
	public void onSuccess(int statusCode, String result, int requestType) {
		// personalModel is replaced on every reply. A reply that fails to parse leaves it null and
		// changes nothing on screen.
		personalModel = PersonalModel.getPersonalModel(result);
		if (personalModel != null) {
			if (personalModel.mCode == 200) {
				showPersonalInfo(personalModel);
			} else {
				showToasLen(personalModel.mErrorMsg);
			}

		}
	}

	@Override
	public void registListener() {
		super.registListener();
		// clickableArea is the avatar view, so only the avatar is registered here; the phone and
		// name listeners come with the data.
		clickableArea.setOnClickListener(this);
	}

	@Override
	public void resetPwd() {

	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadText(TextView headTitle) {
		super.setHeadText(headTitle);
		headTitle.setText(R.string.personal_info);
	}

}
