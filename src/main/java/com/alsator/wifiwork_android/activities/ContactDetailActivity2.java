/*
 * Shows one contact's details and lets admins or creators edit and submit them, share privileges
 * with the contact, delete the contact or change the avatar; without a type extra it views a
 * cached contact, with one it shows the signed-in user's own data. The uid and type extras land in
 * static fields that initIntent, initView, showContact and onClick all branch on. For another
 * contact, initIntent finds it in the cached list and fetches its details, which onSuccess stores
 * in loadedContact and shows. Server replies are routed by flag: 0 share, 1 delete, 2 detail, 3
 * save. Avatar changes go from onSelect through onActivityResult and TaskRunner into executeTask,
 * which uploads the file.
 */
package com.alsator.wifiwork_android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.DepartmentInfoModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.HttpUtils;
import com.alsator.wifiwork_android.util.ImageLoader;
import com.alsator.wifiwork_android.util.ImageSize;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.OnIndexSelectedListener;
import com.alsator.wifiwork_android.view.SelectAvataDialog;
import com.alsator.wifiwork_android.view.SwitchButton;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, HTTP result callback, background task handler and avatar-choice
 * listener, so every request and picker result comes back to methods of this class.
 */
public class ContactDetailActivity2 extends ActivityProxy implements
		View.OnClickListener, TaskCallback, TaskHandler, OnIndexSelectedListener {

	private TextView phoneTextView;
	private TextView mailTextView;
	private TextView adminTextView;
	private TextView usernameTextView;
	private EditText realNameEditText;
	private EditText phoneEditText;
	EditText emailEditText;
	private EditText departmentEditText;
	private EditText roleEditText;
	private EditText tagEditText;
	private ImageView avatarImageView;
	// 升级
	private CheckBox promoteCheckBox;
	// 任务
	private CheckBox taskCheckBox;
	// 审批
	private CheckBox approvalCheckBox;
	private Button deleteContactButton;
	private Button sharePrivilegeButton;
	private ImageView emailIconImageView;
	private ImageView phoneIconImageView;
	private ImageView departmentIconImageView;
	private ImageView roleIconImageView;
	private SwitchButton majorSwitch;
	/**
	 * Contact found in the cached list, or built from the current account; supplies the id for
	 * share, delete and edit, and the share flags copied into loadedContact.
	 */
	private DepartmentContactsModel currentContact;
	/**
	 * Filled only by a successful detail response; saveContact sends its id, department id and
	 * admin or creator flags.
	 */
	private DepartmentContactsModel loadedContact;
	/**
	 * Static, so the value is shared by all instances; empty means another contact is viewed,
	 * non-empty means the user's own profile.
	 */
	private static String contactType = "";
	private TextView headRightText;
	private static String userId;

	private SelectAvataDialog avatarDialog;
	/**
	 * Camera target set in onSelect and read back when the capture result (code 254) arrives.
	 */
	private File photoFile;
	/**
	 * Decides whether the head-right click enters edit mode or saves, and blocks the avatar
	 * preview while editing.
	 */
	private boolean isEditing = false;

	/**
	 * Reveals the head-right edit/submit text; called only when the viewer or viewed contact has
	 * admin or creator rights.
	 */
	private void applyStatusBar() {
		findViewById(R.id.head_right_tv).setVisibility(View.VISIBLE);
	}

	/**
	 * Task data must be a File; it is sent under its own file name with a bearer token from
	 * AccountCache, and the reply goes to ContactUploadCallback with this activity and the file.
	 */
	private void uploadAvatar(Task task) {
		Map<String, File> files = new HashMap<String, File>();
		File file = (File) task.getData();
		files.put(file.getName(), file);
		BasicHeader authHeader = new BasicHeader("Authorization", "Bearer "
				+ AccountCache.getInstance().getAccessToken());
		HttpUtils.uploadMultipart(
				"https://api.office.example/api/FileUpload",
				files,
				new ContactUploadCallback(
						ContactDetailActivity2.this, file), authHeader);
	}

	/**
	 * A null contact changes nothing; the layout switch below depends only on contactType.
	 */
	private void showContact(DepartmentContactsModel contact) {
		if (contact != null) {
			if (userId.equals(AccountCache.getInstance().getCurrentAccount()
					.getmUserId())) {
				TextUtils.isEmpty(contactType);
			}
			if (TextUtils.isEmpty(contactType)) {
				findViewById(R.id.contact_content_layout).setVisibility(
						View.VISIBLE);
				findViewById(R.id.myselt_setting_content_layout).setVisibility(
						View.GONE);
			} else {
				findViewById(R.id.contact_content_layout).setVisibility(
						View.GONE);
				findViewById(R.id.myselt_setting_content_layout)
						.setVisibility(View.VISIBLE);
			}

			JsonUtils.nullToEmpty(contact.mWorkerId);
			String nostr = getString(R.string.no);
			String mail = JsonUtils.nullToEmpty(contact.mEmail);
			// Each field follows the same steps: null becomes empty, empty becomes the "no" text
			// for display, otherwise it is URL-decoded; the edit box gets "" instead of the
			// placeholder, so a null email shows "no" in mailTextView and leaves emailEditText
			// blank.
			mail = TextUtils.isEmpty(mail) ? nostr : URLDecoder.decode(mail);

			mailTextView.setText(mail);
			emailEditText.setText(nostr.equals(mail) ? "" : mail);
			String phone = JsonUtils.nullToEmpty(contact.mPhoneNumber);
			phone = TextUtils.isEmpty(phone) ? nostr : phone;
			phoneTextView.setText(phone);
			phoneEditText.setText(nostr.equals(phone) ? "" : phone);

			String username = JsonUtils.nullToEmpty(contact.mName);
			username = TextUtils.isEmpty(username) ? nostr : URLDecoder
					.decode(username);
			usernameTextView.setText(username);
			String departName = JsonUtils.nullToEmpty(contact.mDepartName);
			departName = TextUtils.isEmpty(departName) ? nostr : URLDecoder
					.decode(departName);
			departmentEditText.setText(nostr.equals(departName) ? "" : departName);
			String title = JsonUtils.nullToEmpty(contact.mTitle);
			title = TextUtils.isEmpty(title) ? nostr : URLDecoder.decode(title);

			roleEditText.setText(nostr.equals(title) ? "" : title);
			String tags = JsonUtils.nullToEmpty(contact.mTags);
			tags = TextUtils.isEmpty(tags) ? nostr : URLDecoder.decode(tags);

			tagEditText.setText(nostr.equals(tags) ? "" : tags);

			majorSwitch.setChecked(contact.mIsMajor);

			// Admin and creator labels are joined with a space, so admin and creator gives "admin
			// creator", while creator alone gives " creator" with a leading space.
			String isAdmin = "";
			if (contact.mIsAdmin) {
				isAdmin = isAdmin + getText(R.string.admin);
			}
			if (contact.mIsCreator) {
				isAdmin = isAdmin + " " + getText(R.string.creator);
			}
			// Boxes are only ever set to checked here; a false flag leaves a box as it was.
			if (contact.shareApproval) {
				approvalCheckBox.setChecked(true);
			}
			if (contact.shareTask) {
				taskCheckBox.setChecked(true);
			}
			if (contact.shareEvent) {
				promoteCheckBox.setChecked(true);
			}
			adminTextView.setText(isAdmin);
			String name = JsonUtils.nullToEmpty(contact.mName);
			// The real name is shown as stored, without the URL decoding applied to username.
			realNameEditText.setText(TextUtils.isEmpty(name) ? nostr : name);
			// Kept in the field so saveContact can send it back as UserProfile.
			avatarUrl = JsonUtils.nullToEmpty(contact.UserProfile);
			if (!TextUtils.isEmpty(avatarUrl)) {
				loadAvatar(JsonUtils.getThumbnailUrl(avatarUrl));
			}

			// Edit rights come from the signed-in account, not from the contact shown.
			if ("true".equals(AccountCache.getInstance().getCurrentAccount()
					.getIsAdmin())
					|| "true".equals(AccountCache.getInstance()
							.getCurrentAccount().getIsCreator())) {
				applyStatusBar();
			}
		}
	}

	void loadAvatar(String url) {
		Log.i("loadAvatar", url);
		// Loads the image at a 96dp square size, converted to pixels for this screen.
		int size = UiUtils.dpToPx(this, 96.0F);
		ImageLoader.getInstance()
				.display(url, avatarImageView, new ImageSize(size, size), 0, 0);
	}

	/**
	 * Cursors follow the flag, but department and real name never become focusable here; the
	 * department is picked through DepartmentManagerActivity instead.
	 */
	private void setEditable(boolean editable) {
		emailEditText.setCursorVisible(editable);
		departmentEditText.setCursorVisible(editable);
		roleEditText.setCursorVisible(editable);
		tagEditText.setCursorVisible(editable);
		phoneEditText.setCursorVisible(editable);
		realNameEditText.setCursorVisible(editable);

		departmentEditText.setFocusable(false);
		realNameEditText.setFocusable(false);
		// Email, role, phone and the major switch become editable only for an admin or creator;
		// the tag follows the flag for everyone.
		if ("true".equals(AccountCache.getInstance().getCurrentAccount()
				.getIsAdmin())
				|| "true".equals(AccountCache.getInstance().getCurrentAccount()
						.getIsCreator())) {
			emailEditText.setFocusableInTouchMode(editable);
			roleEditText.setFocusableInTouchMode(editable);
			phoneEditText.setFocusableInTouchMode(editable);
			majorSwitch.setClickable(editable);
		} else {
			emailEditText.setFocusableInTouchMode(false);
			roleEditText.setFocusableInTouchMode(false);
			phoneEditText.setFocusableInTouchMode(false);
			realNameEditText.setFocusableInTouchMode(false);
			majorSwitch.setClickable(false);
		}
		tagEditText.setFocusableInTouchMode(editable);
	}

	private void initHeadViews() {
	}

	/**
	 * Copies id, email, phone, tag, photo, user name and name from the current account;
	 * department, title and rights stay at the model's defaults.
	 */
	private DepartmentContactsModel buildSelfContact() {
		DepartmentContactsModel contact = new DepartmentContactsModel();
		contact.mID = AccountCache.getInstance().getCurrentAccount()
				.getmUserId();
		contact.mEmail = AccountCache.getInstance().getCurrentAccount()
				.getEmail();
		contact.mPhoneNumber = AccountCache.getInstance().getCurrentAccount()
				.getPhone();
		contact.mTags = AccountCache.getInstance().getCurrentAccount().getTag();
		contact.UserProfile = AccountCache.getInstance().getCurrentAccount()
				.getPhoto();
		contact.mUserName = AccountCache.getInstance().getCurrentAccount()
				.getUserName();
		contact.mName = AccountCache.getInstance().getCurrentAccount()
				.getName();
		return contact;
	}

	private void enterEditMode() {
		isEditing = true;
		// Relabels the head-right text as submit, so the next click goes to saveContact.
		headRightText.setText(getString(R.string.submit));
		setEditable(true);
		tagEditText.setBackgroundResource(R.drawable.edit_bg);
		tagEditText.requestFocus();
		// Each requestFocus call takes focus in turn, so for admins and creators it ends on the
		// email box.
		if ("true".equals(AccountCache.getInstance().getCurrentAccount()
				.getIsAdmin())
				|| "true".equals(AccountCache.getInstance()
						.getCurrentAccount().getIsCreator())) {
			departmentEditText.setBackgroundResource(R.drawable.edit_bg);
			roleEditText.setBackgroundResource(R.drawable.edit_bg);
			roleEditText.requestFocus();
			phoneEditText.setBackgroundResource(R.drawable.edit_bg);
			phoneEditText.requestFocus();
			emailEditText.setBackgroundResource(R.drawable.edit_bg);
			emailEditText.requestFocus();
		}
	}

	/**
	 * Admin and creator rights come from the current account. Without either, only the tag is sent, as a query parameter, and nothing else. This needs
	 * loadedContact, which is set only once the detail request (flag 2) succeeds.
	 */
	private void saveContact() {
		if (loadedContact == null) {
			return;
		}
		String realName = realNameEditText.getText().toString().trim();
		String tagMessage = tagEditText.getText().toString().trim();
		Map<String, Object> postParam = new HashMap<String, Object>();
		if (!"true".equals(AccountCache.getInstance().getCurrentAccount()
				.getIsAdmin()) && !"true".equals(AccountCache.getInstance().getCurrentAccount()
				.getIsCreator())) {
			// Without admin or creator rights only the tag can be changed
			String str = "https://api.office.example/api/Contact/updateUserTag?userId="
					+ loadedContact.mID + "&newTagMessage=" + URLEncoder.encode(tagMessage);
			// Flag 3 routes the reply to onSuccess, which shows a success toast and closes the
			// screen.
			ApiClient.sendFormWithAuth(this, str,
					new HashMap<String, String>(), this, 3, AccountCache
							.getInstance().getAccessToken());
			return;
		}
		// An empty real name, or a bad e-mail or phone, sends nothing and shows no message.
		if (!TextUtils.isEmpty(realName)) {
			String email = emailEditText.getText().toString().trim();
			if (TextUtils.isEmpty(email) || JsonUtils.isValidEmail(email)) {
				String phone = phoneEditText.getText().toString().trim();
				if (TextUtils.isEmpty(phone) || JsonUtils.isValidPhone(phone)) {
					String role = roleEditText.getText().toString().trim();
					String department = departmentEditText.getText().toString()
							.trim();
					// Every field is sent as text trimmed from the form, except the department id,
					// which comes from loadedContact or from a department picked through the
					// request code 100 result.
					postParam.put("ID", loadedContact.mID);
					postParam.put("Name", realName);
					postParam.put("UserProfile", avatarUrl);
					postParam.put("Email", email);
					postParam.put("PhoneNumber", phone);
					postParam.put("Title", role);
					postParam.put("Tags", tagMessage);
					postParam.put("DepartId", loadedContact.mDepartId);
					postParam.put("DepartName", department);
					// Admin and creator flags are sent back unchanged from the detail response, so
					// this form cannot alter them.
					postParam.put("isAdmin", loadedContact.mIsAdmin);
					postParam.put("isCreator", loadedContact.mIsCreator);
					postParam.put("IsMajor", majorSwitch.isChecked());

					String url = "https://api.office.example/api/Contact/updateContactUser";

					// Body is the map serialised to JSON; the reply also uses flag 3.
					ApiClient.sendJson(this, url,
							JsonUtils.mapToJson(postParam), this, 3,
							AccountCache.getInstance().getAccessToken());
				}
			}
		}
	}

	String avatarUrl;

	/**
	 * Created once by initHandler, on the main looper, before the first avatar upload.
	 */
	Handler handler;

	private void initHandler() {
		if (handler == null) {
			handler = new ContactDetailHandler(ContactDetailActivity2.this,
					Looper.getMainLooper());
		}
	}

	/**
	 * Any other task code is ignored.
	 */
	@Override
	public void executeTask(Task task) {
		// 254: photo taken with the camera, 255: photo picked from the gallery
		switch (task.getCode()) {
		case 254:
		case 255:
			initHandler();
			uploadAvatar(task);
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_personal_info;
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	/**
	 * Reads avatarImageView, so initView must already have bound the views.
	 */
	@Override
	protected void initIntent() {
		super.initIntent();

		Intent intent = getIntent();
		if (null != intent) {
			avatarImageView.setImageResource(R.drawable.avatar_default_big);
			Bundle b = intent.getExtras();
			// With no extras the method returns before anything is looked up or requested.
			if (null != b) {
				userId = b.getString("uid");
				contactType = b.getString("type");
			} else {
				return;
			}
			if (TextUtils.isEmpty(contactType)) {
				findViewById(R.id.pre_container).setVisibility(View.VISIBLE);
				List<DepartmentContactsModel> contacts = AppSettings
						.getContacts();
				DepartmentContactsModel found = null;
				// Matches the cached contact by id; if none matches, the method returns without a
				// request or a progress dialog.
				for (DepartmentContactsModel contact : contacts) {
					if (contact.mID.equals(userId)) {
						found = contact;
						break;
					}
				}
				if (found == null) {
					return;
				}
				currentContact = found;
				// The dialog stays up until onSuccess or onError dismisses it.
				showDialog("");
				// Here the head-right text depends on the viewed contact's rights, while
				// showContact later checks the signed-in account.
				if (!currentContact.mIsAdmin && !currentContact.mIsCreator) {
					initHeadViews();
				} else {
					applyStatusBar();
				}
				String url = "https://api.office.example/api/Contact/getContactInfo?userId="
						+ currentContact.mID;
				// Flag 2 marks the detail request in onSuccess and onError.
				ApiClient.sendGet(this, url, this, 2, AccountCache
						.getInstance().getAccessToken());
			} else {
				// Own profile needs no request: the account data is shown at once and the preview
				// area is hidden.
				currentContact = buildSelfContact();
				findViewById(R.id.pre_container).setVisibility(View.GONE);
				findViewById(R.id.pre_label).setVisibility(View.GONE);
				showContact(currentContact);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();

		usernameTextView = (TextView) findViewById(R.id.username);
		phoneTextView = (TextView) findViewById(R.id.phonenum);
		mailTextView = (TextView) findViewById(R.id.mail);
		adminTextView = (TextView) findViewById(R.id.isadmin);
		realNameEditText = (EditText) findViewById(R.id.real_name);
		avatarImageView = (ImageView) findViewById(R.id.avatar);
		avatarImageView.setOnClickListener(this);

		promoteCheckBox = (CheckBox) findViewById(R.id.pinf_promote);
		taskCheckBox = (CheckBox) findViewById(R.id.pinf_task);
		approvalCheckBox = (CheckBox) findViewById(R.id.pinf_approval);
		deleteContactButton = (Button) findViewById(R.id.deletecontact);
		emailEditText = (EditText) findViewById(R.id.contact_email);
		departmentEditText = (EditText) findViewById(R.id.contact_department);
		roleEditText = (EditText) findViewById(R.id.contact_role);
		tagEditText = (EditText) findViewById(R.id.contact_lable);
		emailIconImageView = (ImageView) findViewById(R.id.contact_emial_icon);
		emailIconImageView.setOnClickListener(this);
		phoneIconImageView = (ImageView) findViewById(R.id.user_phone_icon);
		phoneIconImageView.setOnClickListener(this);
		phoneEditText = (EditText) findViewById(R.id.user_phone);
		departmentIconImageView = (ImageView) findViewById(R.id.contact_department_icon);
		departmentIconImageView.setOnClickListener(this);
		roleIconImageView = (ImageView) findViewById(R.id.contact_role_icon);
		roleIconImageView.setOnClickListener(this);
		majorSwitch = (SwitchButton) findViewById(R.id.IsMajor_toggle_btn);
		// Watches edits to the email box through QqEmailTextWatcher.
		emailEditText.addTextChangedListener(new QqEmailTextWatcher(this));
		// Delete is offered only when the current account is an admin; creator rights alone do not
		// show it.
		if (!AccountCache.getInstance().getCurrentAccount().getIsAdmin()
				.equals("true")) {
			deleteContactButton.setVisibility(View.GONE);
		} else {
			deleteContactButton.setOnClickListener(this);
		}

		sharePrivilegeButton = (Button) findViewById(R.id.shareprivilege);
		sharePrivilegeButton.setOnClickListener(this);

		// Starts read-only; enterEditMode unlocks the fields.
		setEditable(false);
		if (TextUtils.isEmpty(contactType)) {
			findViewById(R.id.contact_content_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.myselt_setting_content_layout).setVisibility(
					View.GONE);
			// A null cached list stops setup here and skips the setCurrentUrl call below.
			List<DepartmentContactsModel> contacts = AppSettings.getContacts();
			if (contacts == null) {
				return;
			}
			for (DepartmentContactsModel contact : contacts) {
				if (contact.mID.equals(userId)) {
					currentContact = contact;
					showContact(loadedContact);
					break;
				}
			}
		} else {
			findViewById(R.id.contact_content_layout).setVisibility(View.GONE);
			findViewById(R.id.myselt_setting_content_layout).setVisibility(
					View.VISIBLE);
			currentContact = buildSelfContact();
			findViewById(R.id.pre_container).setVisibility(View.GONE);
			findViewById(R.id.pre_label).setVisibility(View.GONE);
			showContact(currentContact);
		}
		AppSettings.setCurrentUrl("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			File file;
			switch (requestCode) {
			case 255:
				// A gallery URI that resolves to no file path is dropped without a message.
				String filePath = FileUtils.getFilePath(this, intent.getData());
				if (filePath != null) {
					TaskRunner.getInstance().execute(this,
							255, new File(filePath));
				}
				break;
			case 254:
				// The photo written by the camera is compressed before the upload task runs.
				file = FileUtils.compressImage(this, photoFile);
				TaskRunner.getInstance().execute(this,
						254, file);
				break;
			case 100:
				if (intent != null) {
					// Department picker result: the first department's name fills the box and its
					// id goes into loadedContact, so the next save sends it; an empty list changes
					// nothing.
					List<DepartmentInfoModel> newDepartments = intent
							.<DepartmentInfoModel> getParcelableArrayListExtra("department");
					if (!newDepartments.isEmpty()) {
						if (newDepartments.size() > 0) {

							departmentEditText
									.setText(newDepartments.get(0).departmentName);
							if (loadedContact != null) {
								loadedContact.mDepartId = newDepartments.get(0).departmentId;
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle the click first.
		super.onClick(v);
		String url;
		switch (v.getId()) {
		case R.id.toolbar_back_iv:
			finish();
			break;
		case R.id.avatar:
			if (!isEditing) {
				// Previews the avatar URL of currentContact, not the one from the detail response.
				String imageurl = JsonUtils.nullToEmpty(currentContact.UserProfile);
				Intent intent = new Intent(this,
						SingleImagePreviewActivity.class);
				intent.putExtra("imageurl", imageurl);
				startActivity(intent);
			}
			break;
		case R.id.contact_emial_icon:
			sendEmail(emailEditText.getText().toString().trim());
			break;
		case R.id.contact_department_icon:
			// Opens the department picker with request code 100 only while editing with admin or
			// creator rights; otherwise the click does nothing.
			if (isEditing
					&& ("true".equals(AccountCache.getInstance()
							.getCurrentAccount().getIsAdmin()) || "true"
							.equals(AccountCache.getInstance()
									.getCurrentAccount().getIsCreator()))) {
				Map<String, String> extraForGetParams = new HashMap<String, String>();
				extraForGetParams.put("ActivtyType", "ContactDetailActivity2");
				ActivityNavigator.startActivityWithExtrasForResult(
						ContactDetailActivity2.this,
						DepartmentManagerActivity.class, extraForGetParams,
						100);
				return;
			}

			break;
		case R.id.shareprivilege:
			String userId = currentContact.mID;
			boolean remind = promoteCheckBox.isChecked();
			boolean task = taskCheckBox.isChecked();
			boolean approval = approvalCheckBox.isChecked();
			Map<String, String> params = new HashMap<String, String>();
			// Builds the query from the three boxes, for example
			// remind=true&task=false&approval=true&users= followed by the contact id; flag 0 sends
			// a success to the general branch of onSuccess.
			url = "https://api.office.example/api/Contact/SharePrivilege?remind="
					+ remind + "&task=" + task + "&approval=" + approval
					+ "&users=" + userId;
			ApiClient.sendFormWithAuth(this, url, params, this, 0, AccountCache
					.getInstance().getAccessToken());
			break;
		case R.id.deletecontact:
			String userId1 = currentContact.mID;
			String url1 = "https://api.office.example/api/Contact/DeleteUser?userId="
					+ userId1;
			// Flag 1; on success the same general branch marks the list for update and closes the
			// screen.
			ApiClient.sendPost(this, url1, this, 1, AccountCache
					.getInstance().getAccessToken());
			break;
		case R.id.user_phone_icon:
			sendPhone(phoneEditText.getText().toString().trim());
			break;
		case R.id.head_right_tv:
			// Viewing another contact toggles between edit mode and saving; on the own profile it
			// hands off to ContactDetailEditActivity2 with the same uid and type and closes this
			// screen.
			if (TextUtils.isEmpty(contactType)) {
				if (isEditing) {
					saveContact();
				} else {
					enterEditMode();
				}
			} else {
				Intent editIntent = new Intent(this,
						ContactDetailEditActivity2.class);
				Bundle b = new Bundle();
				b.putString("uid", currentContact.mID);
				b.putString("type", contactType);
				editIntent.putExtras(b);
				startActivity(editIntent);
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The detail request (flag 2) gets a fixed message; other failures show the raw content.
	 */
	@Override
	public void onError(Throwable error, String content, int flag) {
		dismissDialog();
		if (2 == flag) {
			showToasLen(getText(R.string.get_contact_detail_error).toString());
		} else {
			showToasLen(content);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Choice 0 opens the gallery with code 255; choice 1 makes the tmp folder if missing and
	 * captures to a file named after the current milliseconds plus .jpg, with code 254.
	 */
	@Override
	public void onSelect(int which) {
		avatarDialog.hide();
		File file;
		switch (which) {
		case 0:
			ActivityNavigator.pickImage(this, 255);
			break;
		case 1:
			file = FileUtils.getExternalDir(this, "OfficeApp/tmp");
			if (!file.exists()) {
				file.mkdirs();
			}

			photoFile = new File(file, String.valueOf(System
					.currentTimeMillis())
					+ ".jpg");
			ActivityNavigator
					.captureImage(this, 254,
							photoFile);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Request start needs no action; the dialog is shown by initIntent instead.
	 */
	@Override
	public void onStart(String host, int flag) {
	}

	@Override
	public void onSuccess(int statusCode, String content, int flag) {
		// Code defaults to -1 when absent, so a reply without it shows its Message as an error.
		dismissDialog();
		try {
			JSONObject jo = new JSONObject(content);
			int code = jo.optInt("Code", -1);
			String message = jo.optString("Message", "");
			if (code == 200) {
				if (2 == flag) {
					showToasLen(getText(R.string.get_contact_detail_success)
							.toString());
					JSONObject data = jo.optJSONObject("Obj");
					if (data != null) {
						// The model is created on the first reply and reused after that, then
						// overwritten field by field.
						if (null == loadedContact) {
							loadedContact = new DepartmentContactsModel();
						}
						loadedContact.mID = data.optString("ID");
						loadedContact.mName = data.optString("Name");
						loadedContact.UserProfile = data
								.optString("UserProfile");
						loadedContact.mEmail = data.optString("Email");
						loadedContact.mPhoneNumber = data
								.optString("PhoneNumber");
						loadedContact.mTitle = data.optString("Title");
						loadedContact.mTags = data.optString("Tags");
						loadedContact.mDepartId = data.optString("DepartId");
						// Line breaks are stripped from the department name before display.
						loadedContact.mDepartName = data.optString("DepartName"
								).replaceAll("\r|\n", "");
						loadedContact.mIsAdmin = data.optBoolean("isAdmin",
								false);
						loadedContact.mIsCreator = data.optBoolean("isCreator",
								false);
						loadedContact.mIsMajor = data.optBoolean("isMajor",
								false);
						// Share flags are not read from the response; they come from the cached
						// contact.
						loadedContact.shareEvent = currentContact.shareEvent;
						loadedContact.shareTask = currentContact.shareTask;
						loadedContact.shareApproval = currentContact.shareApproval;

						showContact(loadedContact);
					}
				} else if (3 == flag) {
					showToasLen(R.string.submit_success);
					finish();
				} else {
					// Any other flag, meaning share (0) or delete (1), marks the contact list for
					// update and closes the screen.
					showToasLen(getText(R.string.commit_succeed).toString());
					AppSettings.setUpdateRequired(true);
					finish();
				}
			} else {
				showToasLen(message);
			}
		} catch (JSONException e) {
			// A reply that is not JSON is only logged; the dialog has already been dismissed.
			e.printStackTrace();
		}
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	/**
	 * Trimmed text is used as given, so an empty address still opens a mail composer with no
	 * recipient.
	 */
	public void sendEmail(String recipientEmail) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + recipientEmail));
		startActivity(intent);
	}

	/**
	 * An empty number does nothing; ACTION_CALL dials directly and needs the call permission.
	 */
	public void sendPhone(String phonenumber) {
		if (!TextUtils.isEmpty(phonenumber)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phonenumber));
			startActivity(intent);
		}
	}

	@Override
	public void setHeadRight(ImageView headRight) {
		super.setHeadRight(headRight);
		headRight.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView headRight) {
		super.setHeadRight(headRight);
		headRightText = headRight;
		headRight.setVisibility(View.VISIBLE);
		headRight.setText(R.string.edit);
		headRight.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView headText) {
		super.setHeadText(headText);
		headText.setText(R.string.personal_info);
	}
}
