/*
 * Collects free-text feedback and posts it as a form to the feedback endpoint with the cached
 * access token. onClick builds the parameters through applyStatusBar and sends the request with
 * code 1. onStart, onSuccess and onError then show a progress dialog, remove it and show a toast;
 * a success also clears the text box.
 */
package com.alsator.wifiwork_android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFeedback extends ActivityProxy  implements TaskCallback {

    protected EditText feedbackEdit;
    protected Button submitButton;



    protected void inflateView() {
        super.inflateView();

    }

    public void initView() {
        super.initView();

        feedbackEdit = (EditText)findViewById(R.id.feedback);
        submitButton = (Button)findViewById(R.id.submit_btn);
    }

    // 设置布局layout
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void setHeadText(TextView headTextView) {
        super.setHeadText(headTextView);
        headTextView.setText(R.string.feedback);
    }

    @Override
    public void setHeadRight(TextView headRightTextView) {
        super.setHeadRight(headRightTextView);

        headRightTextView.setVisibility(View.GONE);
    }
    public void setHeadRight(ImageView rightIV) {
        super.setHeadRight(rightIV);

        rightIV.setVisibility(View.GONE);
    }

    @Override
    public void registListener() {
        super.registListener();

        submitButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId())
        {
            case R.id.submit_btn:
                // A null map means the box was empty, so a toast is shown and no request is sent.
                HashMap params = applyStatusBar();
                if(params ==null){
                    showToasLen(R.string.contact_info_no_null);
                    break;
                }

                // Request code 1 is what lets onStart and onSuccess recognise this call; the token
                // is read from AccountCache at click time.
                ApiClient.sendFormWithAuth(this, "https://api2.office-service.example/api/UserFeedbacks/saveUserFeedback", params, this, 1,
                        AccountCache
                                .getInstance()
                                .getAccessToken());
                break;
        }
    }
    @Override
    public void onStart(String message, int requestCode) {
        if(requestCode ==1)
        showDialog(getString(R.string.save_data));
    }

    @Override
    public void onSuccess(int statusCode, String responseBody, int requestCode) {
        hideDialog();


            // The HTTP status is not checked here, so any reply for request 1 with a JSON body is
            // handled as a success.
            if (requestCode == 1) {

                try {
                    JSONObject object = new JSONObject(responseBody);
                    String message = object.optString("Message", "");

                    // An empty or missing Message falls back to the local submit_success string;
                    // for example, a body of {} shows that string.
                    message = TextUtils.isEmpty(message) ? getString(R.string.submit_success) : message;



                       showToasLen(message);

                    // The box is cleared only after the reply parses, so its text is kept if the
                    // body is not JSON.
                    feedbackEdit.setText("");




                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } }

    @Override
    public void onError(Throwable error, String message, int requestCode)
    {
        dismissDialog();
        showToasLen(message);

    }
    /**
     * Returns a map with the single key FeedbackMsg holding the box text, or null when the box is
     * empty; onClick relies on the null to block sending.
     */
    private HashMap applyStatusBar(){

        HashMap params;
        if(TextUtils.isEmpty(feedbackEdit.getText())){
            params = null;
        }else{
            params = new HashMap();
            params.put("FeedbackMsg", feedbackEdit.getText().toString());
        }



        return params;

    }
}
