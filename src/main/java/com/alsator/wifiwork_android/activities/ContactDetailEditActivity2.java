/*
 * Edits a contact's name, phone and e-mail, or the signed-in user's own profile, and sends the
 * changes to the web API. initIntent picks the contact. With no "type" extra it looks up "uid"
 * among the AppSettings contacts; otherwise it builds a contact from the cached account and hides
 * the sharing and delete controls. The save, share and delete clicks go through ApiClient with
 * method codes 2, 0 and 1, and the replies arrive in onStart, onSuccess or onError. An avatar
 * change runs from the dialog through onSelect, the camera or gallery, onActivityResult and
 * TaskRunner to executeTask and a multipart upload.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.HttpUtils;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.OnIndexSelectedListener;
import com.alsator.wifiwork_android.view.SelectAvataDialog;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给联系人的编辑页
 */
public class ContactDetailEditActivity2 extends ActivityProxy implements
		TaskCallback, TaskHandler, OnIndexSelectedListener {
	private EditText phoneEdit;
	EditText mailEdit;
	private EditText nameEdit;
	private TextView adminText;
	private CheckBox eventCheck;
	private CheckBox taskCheck;
	private CheckBox approvalCheck;
	private Button shareButton;
	private Button deleteButton;
	Context context;
	/**
	 * The contact being edited. onClick, updateContact and onSuccess all read it, so initIntent
	 * must have set it first.
	 */
	private DepartmentContactsModel contactModel;
	private TextView realNameText;
	private ImageView avatarView;// 头像
	/**
	 * File the camera writes into. It is set in onSelect before the capture starts, and read in
	 * onActivityResult once the camera returns.
	 */
	private File tempPhotoFile;
	private TextView emailText;
	private TextView departmentText;
	private TextView roleText;
	private LinearLayout editLayout;
	private LinearLayout userInfoLayout;

	// 调用系统相机请求码
	private final int REQUEST_CODE_CAMERA = 254;
	// 调用相册请求码
	private final int REQUEST_CODE_FILE = 255;
	/**
	 * Created on first use in onClick and reused after that. onDestroy dismisses it and drops the
	 * reference.
	 */
	private SelectAvataDialog avatarDialog;
	/**
	 * Built only when an avatar upload starts. onDestroy clears its pending messages.
	 */
	Handler handler;
	/**
	 * Empty or null means another user's contact. A non-empty value means the account's own
	 * profile, and onSuccess checks it for exactly "self".
	 */
	String contactType = "";
	/**
	 * Starts as the contact's stored profile photo. updateContact and the self branch of onSuccess
	 * send or store whatever value it holds at save time.
	 */
	String avatarUrl;

	/**
	 * Only the id, e-mail, phone, tags, photo, user name and name are copied from the current
	 * account. Admin, creator and share flags keep the model's defaults, so for the own profile
	 * they stay unset.
	 */
	private DepartmentContactsModel buildSelfContact() {
		DepartmentContactsModel model = new DepartmentContactsModel();
		model.mID = AccountCache.getInstance().getCurrentAccount().getmUserId();
		model.mEmail = AccountCache.getInstance().getCurrentAccount()
				.getEmail();
		model.mPhoneNumber = AccountCache.getInstance().getCurrentAccount()
				.getPhone();
		model.mTags = AccountCache.getInstance().getCurrentAccount().getTag();
		model.UserProfile = AccountCache.getInstance().getCurrentAccount()
				.getPhoto();
		model.mUserName = AccountCache.getInstance().getCurrentAccount()
				.getUserName();
		model.mName = AccountCache.getInstance().getCurrentAccount().getName();
		return model;
	}

	/**
	 * 上传头像
	 * 
	 * @param task
	 */
	private void uploadAvatar(Task task) {
		// The map is keyed by the file name. It holds exactly one entry: the compressed camera
		// image or the picked gallery file.
		HashMap<String, File> data = new HashMap<String, File>();
		File file = (File) task.getData();
		data.put(file.getName(), file);

		// Sends the cached access token as a bearer token.
		BasicHeader header = new BasicHeader("Authorization", "Bearer "
				+ AccountCache.getInstance().getAccessToken());

		// The upload result goes to HeadPortraitUploadCallback, which gets this activity and the
		// uploaded file.
		HttpUtils.uploadMultipart(
				"https://api2.officeapp.example/api/FileUpload",
				data,
				new HeadPortraitUploadCallback(ContactDetailEditActivity2.this,
						file), header);

	}

	/**
	 * Blank phone, email or name fields stay empty, so no placeholder is saved back; only the
	 * read-only real name shows the R.string.no text. The share
	 * check boxes are only ever switched on here, never cleared.
	 */
	private void showContact(DepartmentContactsModel contactModel) {
		String nullStr = JsonUtils.nullToEmpty(contactModel.mWorkerId);

		String msg = getString(R.string.no);

		String phone = JsonUtils.nullToEmpty(contactModel.mPhoneNumber);
		phoneEdit.setText(phone);

		String email = JsonUtils.nullToEmpty(contactModel.mEmail);
		mailEdit.setText(email);

		String username = JsonUtils.nullToEmpty(contactModel.mName);
		nameEdit.setText(username);

		// Built as the admin text, then a space, then the creator text. A creator who is not an
		// admin gets a label with a leading space.
		String detail = "";
		if (contactModel.mIsAdmin) {
			detail += this.getText(R.string.admin);
		}
		if (contactModel.mIsCreator) {
			detail += " " + this.getText(R.string.creator);
		}
		if (contactModel.shareApproval) {
			approvalCheck.setChecked(true);
		}
		if (contactModel.shareTask) {
			taskCheck.setChecked(true);
		}
		if (contactModel.shareEvent) {
			eventCheck.setChecked(true);
		}
		adminText.setText(detail);
		String realName = JsonUtils.nullToEmpty(contactModel.mName);
		realNameText.setText(!TextUtils.isEmpty(realName) ? realName : msg);

		avatarUrl = JsonUtils.nullToEmpty(contactModel.UserProfile);

		if (!TextUtils.isEmpty(avatarUrl)) {
			// Shows the thumbnail form of the URL, but avatarUrl itself keeps the full URL for
			// saving.
			loadAvatar(JsonUtils.getThumbnailUrl(avatarUrl));
		}
	}

	void loadAvatar(String photo) {
		// Despite its name, this value is the width and height of the image request: 96dp
		// converted to pixels, so the image fills a square.
		int padding = UiUtils.dpToPx(this, 96.0F);
		ImageLoader.getInstance().display(photo, avatarView,
				new ImageSize(padding, padding), 0, 0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_personal_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		// With no intent or no extras, contactModel stays null and nothing is shown.
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				String userId = bundle.getString("uid");
				contactType = bundle.getString("type");
				// Uses a brace-less if whose body is the for loop. The else belongs to this if,
				// not to the loop.
				if (TextUtils.isEmpty(contactType))
					for (DepartmentContactsModel contactModel : AppSettings
							.getContacts()) {
						// Matches on the "uid" extra. The first contact with that id wins and the
						// search stops.
						if (contactModel.mID.equals(userId)) {
							this.contactModel = contactModel;
							break;
						}
					}
				else {
					// Needs initView to have run already, because the check boxes and buttons
					// hidden below are read from its fields.
					contactModel = buildSelfContact();
					if (!TextUtils.isEmpty(contactType)) {
						eventCheck.setVisibility(View.GONE);
						taskCheck.setVisibility(View.GONE);
						approvalCheck.setVisibility(View.GONE);
						shareButton.setVisibility(View.GONE);
						deleteButton.setVisibility(View.GONE);
                        findViewById(R.id.pre_label).setVisibility(View.GONE);
					}
				}
				showContact(contactModel);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		this.context = this;
		phoneEdit = (EditText) findViewById(R.id.phone);
		mailEdit = (EditText) findViewById(R.id.mail);
		nameEdit = (EditText) findViewById(R.id.username);

		avatarView = (ImageView) findViewById(R.id.avatar);
		adminText = (TextView) findViewById(R.id.isadmin);
		realNameText = (TextView) findViewById(R.id.real_name);
		avatarView = (ImageView) findViewById(R.id.avatar);

		eventCheck = (CheckBox) findViewById(R.id.pinf_promote);
		taskCheck = (CheckBox) findViewById(R.id.pinf_task);
		approvalCheck = (CheckBox) findViewById(R.id.pinf_approval);
		shareButton = (Button) findViewById(R.id.shareprivilege);
		deleteButton = (Button) findViewById(R.id.deletecontact);

		editLayout = (LinearLayout) findViewById(R.id.edit_personal_info_layout);
		emailText = (TextView) findViewById(R.id.contact_email);
		departmentText = (TextView) findViewById(R.id.contact_department);
		roleText = (TextView) findViewById(R.id.contact_role);
		userInfoLayout = (LinearLayout) findViewById(R.id.edit_user_info_layout);
		// The watcher is registered before initIntent fills the field, so the programmatic setText
		// in showContact also reaches it.
		mailEdit.addTextChangedListener(new ContactEmailTextWatcher(this));

		// The account's admin flag is a string, and only the exact value "true" counts. Non-admins
		// never get a click listener on delete, and the button is hidden for them.
		if (!AccountCache.getInstance().getCurrentAccount().getIsAdmin()
				.equals("true")) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setOnClickListener(this);
		}
		shareButton.setOnClickListener(this);
	}

	@Override
	public void registListener() {
		super.registListener();
		avatarView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shareprivilege:
			// The contact id and the three check box states go straight into the query string
			// without URL encoding. The form body is an empty map.
			String users = contactModel.mID;
			boolean remind = eventCheck.isChecked();
			boolean task = taskCheck.isChecked();
			boolean approval = approvalCheck.isChecked();
			HashMap<String, String> params = new HashMap<String, String>();
			ApiClient.sendFormWithAuth(
					ContactDetailEditActivity2.this,
					"https://api2.officeapp.example/api/Contact/SharePrivilege?remind="
							+ remind + "&task=" + task + "&approval="
							+ approval + "&users=" + users, params,
					ContactDetailEditActivity2.this, 0, AccountCache
							.getInstance().getAccessToken());
			break;
		case R.id.avatar:
			if (null == avatarDialog) {
				avatarDialog = new SelectAvataDialog(
						ContactDetailEditActivity2.this);
				// Registers this activity as the dialog's selection listener, so the choice
				// arrives in onSelect.
				avatarDialog.a(this);
			}
			avatarDialog.show();
			break;
		case R.id.deletecontact:
			// Method code 1. onSuccess does not tell codes apart, so a successful delete also
			// shows the toast and closes the screen.
			ApiClient.sendPost(
					ContactDetailEditActivity2.this,
					"https://api2.officeapp.example/api/Contact/DeleteUser?userId="
							+ contactModel.mID, ContactDetailEditActivity2.this,
					1, AccountCache.getInstance().getAccessToken());
			break;
		case R.id.head_right_tv:
			String phone = phoneEdit.getText().toString();
			String email = mailEdit.getText().toString();
			String username = nameEdit.getText().toString();
			// Saving directly needs both the phone and the e-mail to be unchanged. Since
			// showContact turns null into "", a null stored value with an empty field counts as
			// changed and brings up the confirmation dialog.
			if (phone.equals(contactModel.mPhoneNumber)
					&& email.equals(contactModel.mEmail)) {
				// For another user's contact, the save goes to updateContact and the break skips
				// the own-profile request.
				if (TextUtils.isEmpty(contactType)) {
					updateContact(username, phone, email);
					break;
				}
				// The own-profile save puts name, phone and e-mail in the query, each encoded with
				// the one-argument URLEncoder.encode, which uses the platform's default charset.
				ApiClient.sendFormWithAuth(
						context,
						"https://api2.officeapp.example/api/Account/UpdateMyInfo?name="
								+ URLEncoder.encode(username) + "&phone="
								+ URLEncoder.encode(phone) + "&email="
								+ URLEncoder.encode(email),
						new HashMap<String, String>(), this, 2,
						AccountCache.getInstance().getAccessToken());
			} else {
				// Changing the phone or e-mail first asks for confirmation.
				// UpdateInfoClickListener receives the edited values. Cancel uses a listener that,
				// going by its name, does nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(this.getText(R.string.savecontactwarning));
				builder.setTitle(this.getText(R.string.promot));
				builder.setPositiveButton(this.getText(R.string.confirm),
						new UpdateInfoClickListener(this, username, phone,
								email));
				builder.setNegativeButton(this.getText(R.string.cancel),
						new ContactEditNoOpClickListener(this));
				builder.create().show();
			}
			break;
		}
	}

	/**
	 * Saves another user's contact (empty type) the way ContactDetailActivity2 does, with the
	 * edited name, phone and e-mail; the rest is sent back as loaded, and the avatar only changes
	 * if one was uploaded here.
	 */
	void updateContact(String name, String phone, String email) {
		// Boolean flags go in as Boolean objects, so the JSON carries true/false and not strings.
		HashMap<String, Object> postParam = new HashMap<String, Object>();
		postParam.put("ID", contactModel.mID);
		postParam.put("Name", name);
		postParam.put("UserProfile", avatarUrl);
		postParam.put("Email", email);
		postParam.put("PhoneNumber", phone);
		postParam.put("Title", contactModel.mTitle);
		postParam.put("Tags", contactModel.mTags);
		postParam.put("DepartId", contactModel.mDepartId);
		postParam.put("DepartName", contactModel.mDepartName);
		postParam.put("isAdmin", contactModel.mIsAdmin);
		postParam.put("isCreator", contactModel.mIsCreator);
		postParam.put("IsMajor", contactModel.mIsMajor);
		ApiClient.sendJson(this,
				"https://api2.officeapp.example/api/Contact/updateContactUser",
				JsonUtils.mapToJson(postParam), this, 2, AccountCache
						.getInstance().getAccessToken());
	}

	@Override
	public void setHeadText(TextView headTextView) {
		super.setHeadText(headTextView);
		headTextView.setText(R.string.edit_person_info);
	}

	@Override
	public void setHeadRight(ImageView headRightImageView) {
		super.setHeadRight(headRightImageView);
		headRightImageView.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView headRightTextView) {
		super.setHeadRight(headRightTextView);
		headRightTextView.setText(R.string.save);
		// The text header button is the save action. onClick handles it under R.id.head_right_tv.
		headRightTextView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker ends here. A camera temp file already created in onSelect
		// is left where it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			// The camera shot is compressed before the upload. The file that is uploaded is the
			// compressed one.
			File file = FileUtils.compressImage(this, tempPhotoFile);
			TaskRunner.getInstance().execute(this, REQUEST_CODE_CAMERA, file);
			break;
		case REQUEST_CODE_FILE:
			String path = FileUtils.getFilePath(this, data.getData());
			// If the gallery URI cannot be turned into a file path, nothing is uploaded and no
			// error is shown.
			if (path != null) {
				TaskRunner.getInstance().execute(this, REQUEST_CODE_FILE,
						new File(path));
			}
			break;
		}
	}

	@Override
	public void onStart(String url, int methodCode) {
		// Opens the progress dialog for every request. onSuccess and onError each dismiss it.
		showDialog(null);

	}

	@Override
	public void onSuccess(int methodCode, String url, int resultCode) {
		dismissDialog();
		try {
			// The second argument holds the response body, which is parsed as JSON. Only a "Code"
			// of 200 counts as success. A missing Code becomes -1, so the screen then stays open
			// with no message.
			JSONObject json = new JSONObject(url);
			int codeType = json.optInt("Code", -1);
			if (codeType == 200) {
				// Only the own-profile save copies the edited fields and avatarUrl into the cached
				// account and passes it to ApiClient.updateAccount.
				if (contactType != null && contactType.equals("self")) {
					AccountModel accountModel = AccountCache.getInstance()
							.getCurrentAccount();
					accountModel.setEmail(mailEdit.getText().toString());
					accountModel.setPhone(phoneEdit.getText().toString());
					accountModel.setName(nameEdit.getText().toString());
					accountModel.setPhoto(avatarUrl);
					ApiClient.updateAccount(accountModel);
					AccountCache.getInstance().updateAccount(accountModel);
				}

				// The return value is discarded.
				AppSettings.getContacts();
				showToasLen(getText(R.string.commit_succeed).toString());
				// For any non-empty type, the detail screen is reopened as "self" before this
				// screen finishes, so it shows the updated profile.
				if (!TextUtils.isEmpty(contactType)) {
					Intent intent = new Intent(context,
							ContactDetailActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putString("uid", contactModel.mID);
					bundle.putString("type", "self");
					intent.putExtras(bundle);
					this.startActivity(intent);
				}
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable error, String content, int methodCode) {
		dismissDialog();
		// The error content is shown as a toast. No retry is made.
		showToasLen(content);
	}

	@Override
	public void onSelect(int id) {
		// Index 0 opens the gallery and index 1 opens the camera. Any other index only hides the
		// dialog.
		avatarDialog.hide();
		switch (id) {
		case 0:
			// 相册
			ActivityNavigator.pickImage(this, REQUEST_CODE_FILE);
			break;
		case 1:
			// 相机
			File path = FileUtils.getExternalDir(this, "WifiWork/tmp");
			if (!path.exists()) {
				path.mkdirs();
			}
			// The file is named after the current time in milliseconds, so each capture gets a new
			// file in the WifiWork/tmp directory.
			tempPhotoFile = new File(path, System.currentTimeMillis() + ".jpg");
			ActivityNavigator.captureImage(this, REQUEST_CODE_CAMERA,
					tempPhotoFile);
			break;
		default:
			break;
		}
	}

	@Override
	public void executeTask(Task task) {
		// TaskRunner passes back the request codes that onActivityResult used. Both codes take the
		// same upload path, and any other code is ignored.
		switch (task.getCode()) {
		case REQUEST_CODE_CAMERA:
		case REQUEST_CODE_FILE:
			initHandler();
			uploadAvatar(task);
			break;
		}
	}

	private void initHandler() {
		if (handler == null) {
			// Bound to the main looper, so its messages run on the UI thread whichever thread
			// calls initHandler.
			handler = new ContactDetailEditHandler(this, Looper.getMainLooper());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != avatarDialog) {
			avatarDialog.dismiss();
			avatarDialog = null;
		}
		if (null != handler) {
			// Removes every pending message and callback, so none of them run after the activity
			// is gone.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

}
