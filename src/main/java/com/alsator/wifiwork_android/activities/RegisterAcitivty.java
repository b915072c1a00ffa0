/*
 * Builds the sign-up screen. initView wires the form fields into a RegisterSubmitListener, the
 * underlined policy link into an AgreementClickListener and the policy checkbox into an
 * AgreementCheckListener, and the register button starts disabled. The activity is itself the
 * TaskCallback for the submit request: onStart shows a progress dialog and onSuccess or onError
 * close it. A result returned from another screen, read in onActivityResult, can set or clear the
 * policy checkbox. When the response's JSON Code is 200 the user is sent to LoginActivity;
 * otherwise the server's Message is shown.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册流程
 */
public class RegisterAcitivty extends ActivityProxy implements TaskCallback{

    /**
     * Kept as a field because onActivityResult changes its checked state after initView has run.
     */
    private CheckBox policyCheckBox;
    /**
     * Held so onActivityResult can disable it again when the returned result clears the policy
     * checkbox.
     */
    Button registerButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_register_layout;

    }


    @Override
    public void initView() {

        super.initView();
        TextView policyTextView = (TextView) findViewById(R.id.policy);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // turned back on in the next step.
        policyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        policyTextView.getPaint().setAntiAlias(true);
        policyTextView.setOnClickListener(new AgreementClickListener(RegisterAcitivty.this));
        EditText mUserNameEditText = (EditText)findViewById(R.id.username);
        EditText mRealNameEditText = (EditText)findViewById(R.id.realname);
        EditText mPassWordEditText = (EditText)findViewById(R.id.password);
        EditText mRepeatPassWordEditText = (EditText)findViewById(R.id.rpassword);
        EditText mPhoneNumberEditText = (EditText)findViewById(R.id.phone);
        EditText mEmailEditText = (EditText)findViewById(R.id.email);
        EditText mOrgNameEditText = (EditText)findViewById(R.id.orgname);
        EditText mOrgShortEditText = (EditText)findViewById(R.id.orgshort);
        registerButton = (Button)findViewById(R.id.registerbtn);
        // Starts disabled, and nothing in this class enables it. Enabling is left to the listeners
        // that are given this activity.
        registerButton.setEnabled(false);
        registerButton.setOnClickListener(new RegisterSubmitListener(
                RegisterAcitivty.this, mPassWordEditText, mUserNameEditText,
                mRealNameEditText, mRepeatPassWordEditText, mPhoneNumberEditText,
                mEmailEditText, mOrgNameEditText
        ));
        policyCheckBox = (CheckBox)findViewById(R.id.cbpolicy);
        policyCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(RegisterAcitivty.this));
        // The email field's watcher is given both the activity and the field, so it can react as
        // the address is typed.
        mEmailEditText.addTextChangedListener(new RegisterQqEmailTextWatcher(RegisterAcitivty.this, mEmailEditText));

    }

    @Override
    public void setHeadText(TextView headText) {

        headText.setText(R.string.register_title);

    }

    @Override
    public void setHeadLeft(ImageView headLeft) {

        super.setHeadLeft(headLeft);
        headLeft.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the "result" string that the started screen returned, matched with
        // "0".endsWith(temp). "0" unchecks the box and disables the register button. "1" only
        // checks the box and leaves the button as it is.
        String temp = data.getExtras().getString("result");
        if("0".endsWith(temp))
        {
            policyCheckBox.setChecked(false);
            registerButton.setEnabled(false);
        }
        else if("1".endsWith(temp))
        {
            policyCheckBox.setChecked(true);
        }
    }
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the callbacks below have a Context for their Toasts.
        context = this;
    }

    @Override
    public void onError(Throwable e, String msg, int totalCount) {
        dismissDialog();
        // Shows a fixed server-error text followed by the callback's msg.
        Toast.makeText(context, "服务器发生错误， 请稍后再试 ："+msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onStart(String api, int totalCount) {
        showDialog(null);
    }

    @Override
    public void onSuccess(int statusCode, String responseString, int totalCount) {
        // Only an HTTP 200 response is parsed. The JSON Code field, which defaults to -1 when
        // absent, then decides between the success path and the server's message.
        if (statusCode  == 200) {
            dismissDialog();
           try {
               JSONObject jsonObject = new JSONObject(responseString);
               int code = jsonObject.optInt("Code", -1);
               if(code  == 200){
                   Toast.makeText(context, "操作已成功", Toast.LENGTH_SHORT).show();
                   ActivityNavigator.startActivity(context, LoginActivity.class);
               }else{
                 String msg = jsonObject.optString("Message", "");
                 showToasLen(msg);
               }
           } catch (JSONException e) {
               // A body that is not valid JSON is only logged, and no toast is shown.
               e.printStackTrace();
           }


        }
    }
}
