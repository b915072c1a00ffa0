/*
 * Sets a new password after phone verification. initIntent reads PhoneNumber and Code from the
 * intent, and the confirm button validates the two password fields before posting a form to
 * getURL. The form carries whichever of phone, code and old password are present. Here getOldPwd,
 * getToken and getURL return null, null and the phone-number endpoint, so subclasses can reuse the
 * flow. On JSON Code 200, endHandler either updates the cached account through TaskRunner and this
 * TaskHandler, or opens LoginActivity with the new credentials.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends ActivityProxy implements TaskCallback, TaskHandler {

    private EditText newPasswordEt;


    private EditText confirmPasswordEt;

    /**
     * Both stay null when the intent lacks the extras, and the request then leaves those fields
     * out.
     */
    private String phoneNumber;
    private String verifyCode;

    /**
     * The checks run in order: new password empty, confirmation empty (same message), then
     * mismatch. Only after all three pass is the password stored and the request sent.
     */
    private void applyStatusBar() {

        String newPassword = newPasswordEt.getText().toString();
        if(TextUtils.isEmpty(newPassword)){
            showToasLen(R.string.new_pwd_empty);
        }else{
            String confirmPassword = confirmPasswordEt.getText().toString();
            if(TextUtils.isEmpty(confirmPassword)){
                //确认密码
                showToasLen(R.string.new_pwd_empty);
            }else{
                if(!TextUtils.equals(newPassword, confirmPassword)){
                    showToasLen(R.string.pwd_no_equals);
                }else{
                    // The confirmed password is kept in the view's tag. initHeadViews and
                    // endHandler read it back after the server replies, so they only work after
                    // this line has run.
                    confirmPasswordEt.setTag(confirmPassword);
                    HashMap<String, Object> maps = new HashMap<>();
                    if(!TextUtils.isEmpty(phoneNumber)){
                        maps.put("PhoneNumber", phoneNumber);
                    }
                    if(!TextUtils.isEmpty(verifyCode)){
                        maps.put("Code", verifyCode);
                    }
                    String oldPwd = getOldPwd();
                    if(!TextUtils.isEmpty(oldPwd)){
                        maps.put("OldPassword", oldPwd);
                    }
                    maps.put("NewPassword", newPassword);
                    maps.put("ConfirmPassword", confirmPassword);
                    // The token is null unless a subclass overrides getToken.
                    ApiClient.sendFormWithAuth(this, getURL(), maps, this, 0, getToken());
                }
            }
        }

    }

    final void initHeadViews() {

        //登陆用户名
        HashMap<String, String> maps = new HashMap<>();
        // The login user name is the phone number, which is null if the intent had no PhoneNumber
        // extra.
        maps.put("username", phoneNumber);
        //密码
        maps.put("password", confirmPasswordEt.getTag().toString());
        ActivityNavigator.startActivityWithExtras(this, LoginActivity.class, maps, true);

    }

    protected String getOldPwd(){
        return null;
    }

    protected String getToken(){
        return null;
    }
    protected String getURL(){
        return "https://api2.officeapp.example/api/Account/PhoneNumberChangePassword";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Example: if the cache holds an account for phone number P, its password is replaced and the
     * account is queued on TaskRunner. Otherwise the user goes to the login screen with P and the
     * new password.
     */
    protected void endHandler() {
        AccountCache cache = AccountCache.getInstance();
        if(cache.hasAccount(phoneNumber)){
            AccountModel model = cache.findByUserName(phoneNumber);
            model.setPassword(confirmPasswordEt.getTag().toString());
            // This activity is the TaskHandler, so the queued account reaches executeTask.
            TaskRunner.getInstance().execute(this, 0, model);
        }else{

            initHeadViews();
        }
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if(intent != null){
            String key = "PhoneNumber";
            if(intent.hasExtra(key)){
                phoneNumber = intent.getStringExtra(key);
            }
            key = "Code";
            if(intent.hasExtra(key)){
                verifyCode = intent.getStringExtra(key);
            }
        }

    }

    @Override
    public void initView() {

        super.initView();
        newPasswordEt = (EditText) findViewById(R.id.new_pwd_et);
        confirmPasswordEt = (EditText) findViewById(R.id.new_sure_et);

    }


    @Override
    public void setHeadText(TextView textView) {
        super.setHeadText(textView);
        textView.setText(R.string.reset_pwd);
    }

    @Override
    public void setHeadRight(ImageView imageView) {
        super.setHeadRight(imageView);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void registListener() {
        super.registListener();
        findViewById(R.id.sure_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()){
            case R.id.sure_btn:
                applyStatusBar();
                break;
        }
    }

    @Override
    public void onStart(String api, int totalCount) {

        showDialog(getString(R.string.handling));
    }

    @Override
    public void onError(Throwable e, String msg, int totalCount) {
        hideDialog();
        showToasLen(msg);
    }

    @Override
    public void onSuccess(int statusCode, String responseString, int totalCount) {

        hideDialog();
        if(statusCode == 200){
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.optInt("Code", -1);
                if(code  == 200){
                    endHandler();
                    // The Message toast is shown after endHandler has already started the next
                    // step.
                    showToasLen(jsonObject.optString("Message", ""));
                }else{
                    // Failures read ErrorMessage rather than Message.
                    showToasLen(jsonObject.optString("ErrorMessage", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void executeTask(Task task) {

        AccountModel model = (AccountModel) task.getData();
        ApiClient.updateAccount(model);
        // updateAccount runs on whatever thread TaskRunner uses to call executeTask.
        // SaveAccountRunnable is then posted to the UI thread.
        runOnUiThread(new SaveAccountRunnable(this, model));
    }

}
