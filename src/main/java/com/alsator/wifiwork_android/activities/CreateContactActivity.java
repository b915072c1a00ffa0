/*
 * Collects a new contact's details, sends them to the server as one JSON object and reacts to the
 * reply. Tapping the header Save text runs onClick, which has applyStatusBar build a one-map list
 * from the edit texts and switches, turns it into JSON, strips the square brackets and posts it
 * with request code 1 and the cached access token. The TaskCallback methods then show a saving
 * dialog and a toast. On a reply Code of 200 they post a ContactModel event, mark settings for
 * update and close the screen. The department id comes from the launching intent unless a
 * department picked through onActivityResult replaces it.
 */
package com.alsator.wifiwork_android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ContactModel;
import com.alsator.wifiwork_android.model.DepartmentInfoModel;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.view.EmptyDialog;
import com.alsator.wifiwork_android.view.OnShowMoreListener;
import com.alsator.wifiwork_android.view.SwitchButton;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加联系人界面
 * 如果添加成功，发送刷新事件并关闭本界面
 * 如果添加失败，提示错误信息，停留在本界面
 */
public class CreateContactActivity extends ActivityProxy implements TaskCallback,OnShowMoreListener {

	/**
	 * 名字控件
	 */
	protected EditText nameEdit;
	/**
	 * 真名控件
	 */
	protected EditText realNameEdit;
	/**
	 * 电话号码控件
	 */
	protected EditText phoneEdit;
	/**
	 * 邮箱控件
	 */
	protected EditText mailEdit;
	/**
	 * 标签控件
	 */
	protected EditText tagEdit;
	/**
	 * 部门名称
	 */
	protected EditText departmentEdit;
	
	/**
	 * 部门图标控件
	 */
	protected ImageView editIcon;
	
	/**
	 * 职位控件
	 */
	protected EditText roleEdit;
	/**
	 * Wrapper around the department icon; initView gives it an OpenDepartmentClickListener, so
	 * taps on it are handled there.
	 */
	protected RelativeLayout editIconLayout;
	
	/**
	 * 名字后缀 @用户组
	 */
	protected EditText nameLabelEdit;
	
	/**
	 * 顶部提示文字
	 */
	protected TextView titleView;
	
	/**
	 * Set from the picker result for request 101; when non-null its id is sent as
	 * MajorDepartmentId instead of departmentId.
	 */
	protected DepartmentInfoModel selectedDepartment;
	
	/**
	 * 启动时传入的部门名称和部门id
	 */
	private String departmentName = "";
	/**
	 * Stays empty when the intent has no DepartmentId, so an empty MajorDepartmentId is sent
	 * unless a department is picked.
	 */
	private String departmentId = "";
	
	//是否公开号码
	protected SwitchButton showPhoneToggle;
	//是否主管
	protected SwitchButton isMajorToggle;
	
	/**
	 * Dismissed and cleared in onDestroy only when non-null; the save progress itself goes through
	 * showDialog and hideDialog.
	 */
	protected EmptyDialog loadingDialog;
	
	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if (intent!=null) {
			intent.getExtras();
			// The title is formatted again here with the passed department name and the current
			// account's user group, replacing the text that initView built with the empty default
			// name.
			if(intent.hasExtra("DepartmentName")){
				departmentName = intent.getStringExtra("DepartmentName");
				// titleView and departmentEdit must already be bound when this runs.
				titleView.setText(MessageFormat.format(getString(R.string.create_contact_tips), departmentName,AccountCache.getInstance().getCurrentAccount().getUserGroup()));
			}
			if(intent.hasExtra("DepartmentId")){
				departmentId = intent.getStringExtra("DepartmentId");
			}
			// The department field is filled only when a non-empty name was passed; otherwise its
			// hint stays visible.
			if(!TextUtils.isEmpty(departmentName)){
				departmentEdit.setText(departmentName);
			}
		}
	}
	
	

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	

	@SuppressLint("WrongViewCast")
	@Override
	public void initView() {
		super.initView();
		nameEdit = (EditText) findViewById(R.id.name);
		nameEdit.setHint(R.string.name);
		realNameEdit = (EditText) findViewById(R.id.realname);
		phoneEdit = (EditText) findViewById(R.id.phone);
		mailEdit = (EditText) findViewById(R.id.mail);
		tagEdit = (EditText) findViewById(R.id.tag);
		editIcon = (ImageView)findViewById(R.id.department_org_edit_icon);
		editIconLayout = (RelativeLayout)findViewById(R.id.department_org_edit_icon_layout);
		showPhoneToggle = (SwitchButton)findViewById(R.id.toggle_btn);
		isMajorToggle = (SwitchButton)findViewById(R.id.IsMajor_toggle_btn);
		
		tagEdit.setHint(getString(R.string.add_tag));
		
		titleView = (TextView)findViewById(R.id.create_contact_title);
		
		departmentEdit = (EditText)findViewById(R.id.department_org_edit);
		departmentEdit.setHint(getString(R.string.department));
		// TYPE_NULL keeps the soft keyboard from opening, so this text only changes through the
		// intent or the picker result.
		departmentEdit.setInputType(InputType.TYPE_NULL);
		
		roleEdit = (EditText) findViewById(R.id.department_role_edit);
		roleEdit.setHint(getString(R.string.role));
		
		nameLabelEdit = (EditText) findViewById(R.id.name_lable);
		// The @group suffix is display only; applyStatusBar appends the user group to the login
		// name itself rather than reading this field.
		nameLabelEdit.setFocusableInTouchMode(false);
		nameLabelEdit.setText("@"+AccountCache.getInstance().getCurrentAccount().getUserGroup());
		titleView.setText(MessageFormat.format(getString(R.string.create_contact_tips), departmentName,AccountCache.getInstance().getCurrentAccount().getUserGroup()));
		mailEdit.addTextChangedListener(new ContactEmailWatcher(this));
		editIconLayout.setOnClickListener(new OpenDepartmentClickListener(this));
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void setHeadLeft(ImageView leftView) {
		super.setHeadLeft(leftView);
	}

	@Override
	public void setHeadRight(ImageView rightView) {
		super.setHeadRight(rightView);
		rightView.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView rightTextView) {
		super.setHeadRight(rightTextView);
		rightTextView.setText(R.string.save);
		rightTextView.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView headText) {
		super.setHeadText(headText);
		headText.setText(R.string.create_contact);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_create_contact;
	}

	/**
	 * Returns true only when name, real name, phone, mail and tags are all non-blank after
	 * trimming; a phone made only of spaces gives false.
	 */
	protected boolean verifyPass(){
		String name = nameEdit.getText().toString().trim(); 
		String realName = realNameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String mail = mailEdit.getText().toString().trim();
		String tags = tagEdit.getText().toString().trim();
		
		return !(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(realName) ||TextUtils.isEmpty(mail) || TextUtils.isEmpty(tags));
	}
	
	/**
	 * Returns null when the login name or phone is empty, otherwise a one-element list holding the
	 * request map. The emptiness check uses the untrimmed text, so a name of only spaces passes.
	 * Brackets are removed from user name, real name, phone and email; for example name "li[1]" in
	 * group "dev" becomes UserName "li1@dev".
	 */
	private List applyStatusBar(){
        List<HashMap> list=new ArrayList<>();
        if(TextUtils.isEmpty(nameEdit.getText())||TextUtils.isEmpty(phoneEdit.getText())){
            list=null;
        }else {
        	HashMap map=new HashMap();
        	map.put("UserName", nameEdit.getText().toString().replace("[", "").replace("]", "")+"@"+AccountCache.getInstance().getCurrentAccount().getUserGroup());
			map.put("Name", realNameEdit.getText().toString().replace("[", "").replace("]", ""));
			map.put("PhoneNumber", phoneEdit.getText().toString().replace("[", "").replace("]", ""));
			map.put("Email", mailEdit.getText().toString().replace("[", "").replace("]", ""));
			map.put("Tags", tagEdit.getText().toString());
			// A department picked on this screen takes precedence over the id passed in the
			// intent.
			if(selectedDepartment == null){
				map.put("MajorDepartmentId", departmentId);
			}else{
				map.put("MajorDepartmentId", selectedDepartment.departmentId);
			}
			map.put("Title", roleEdit.getText().toString());
			// Concatenating with an empty string sends the switch states as the text "true" or
			// "false".
			map.put("IsShowPhoneToSub", showPhoneToggle.isChecked()+"");
			map.put("IsMajor", isMajorToggle.isChecked()+"");
            list.add(map);
		}
		return list;
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_tv:
			List lists = applyStatusBar();
			// A null list means the login name or phone was empty, so a toast is shown and no
			// request is sent.
			if(lists == null){
				showToasLen(R.string.contact_info_no_null);
			}else{
				String json = JsonUtils.mapListToJson(lists);
        		String interval= "https://api.workhub.example/api/Contact/importContactUser";
        		// When the serialized list starts with "[", every square bracket is removed, so a
        		// body like [{"Name":"a"}] is sent as {"Name":"a"}.
        		if(!TextUtils.isEmpty(json)&&json.startsWith("[") && json.endsWith(json)){
        			json=json.replace("[", "").replace("]", "");
        		}
        		// Request code 1 is what onStart and onSuccess check to recognise this save
        		// request.
        		ApiClient.sendJson(this, interval, json, this, 1, AccountCache.getInstance().getAccessToken());
			}
			break;

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			// 101 is the department picker's request code; only the first returned department is
			// used, and an empty list keeps the previous choice.
			case 101:
					if(data!=null){
						ArrayList<DepartmentInfoModel> selectedLoc = data.getParcelableArrayListExtra("department");
						if(selectedLoc.isEmpty()){
						}else{
							selectedDepartment = selectedLoc.get(0);
							departmentEdit.setText(selectedDepartment.departmentName);
						}
					}
				break;
			}
		}
	}

	@Override
	public void onStart(String interval, int what) {
		// Only the save request, code 1, opens the saving dialog.
		if (what == 1) {
			showDialog(getString(R.string.saving_contact));
		}
	}

	@Override
	public void onSuccess(int code, String ret, int what) {
		// The dialog is hidden before parsing, so it also closes when the reply is not valid JSON.
		hideDialog();
        if (what == 1) {
            try {
                JSONObject jsonObject = new JSONObject(ret);
                String msg = jsonObject.optString("Message", "");
                // An empty or missing Message falls back to the local success text, so every
                // parsed reply produces a toast.
                if (TextUtils.isEmpty(msg)){
                    msg = getString(R.string.create_contact_success);
                }
                showToasLen(msg);
                int accessState = jsonObject.optInt(
                    "Code", -1);
                // Any Code other than 200, including the -1 default for a missing Code, leaves the
                // screen open with the form as typed.
                if (accessState == 200) {
                    ContactModel model = new ContactModel();
                    // An empty ContactModel serves as a refresh signal to EventBus subscribers;
                    // the update flag is set before finish closes the screen.
                    EventBus.getDefault().post(model);
                    AppSettings.setUpdateRequired(true);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
	}

	@Override
	public void onError(Throwable error, String msg, int what) {
		hideDialog();
		showToasLen(msg);
	}

	protected String getDepartmentId() {
		return "";
	}

	@Override
	public void more(int detail) {
		switch (detail) {
        case 1:
        	roleEdit.setText(getString(R.string.charge));
			roleEdit.setTextColor(Color.parseColor(getString(R.color.black)));
            break;
        case 7:
        	roleEdit.setText(getString(R.string.employee));
			roleEdit.setTextColor(Color.parseColor(getString(R.color.black)));
       	 	break;
        case 8:
        	roleEdit.setText(getString(R.string.manager));
			roleEdit.setTextColor(Color.parseColor(getString(R.color.black)));
       	 	break;
        }
	}
}
