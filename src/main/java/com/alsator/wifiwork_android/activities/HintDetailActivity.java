/*
 * Read-only view of one task reminder. It reuses the CreateHintActivity screen and its
 * contentEdit, but disables editing and hides the right-hand header action. initIntent fetches the
 * reminder by the "id" extra with the signed-in access token, and the reply arrives in onSuccess.
 * onSuccess fills contentEdit from the HintModel's Contents.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.HintModel;

import org.json.JSONException;
import org.json.JSONObject;

// 提醒详情
public class HintDetailActivity extends CreateHintActivity {
    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("id")) {
                // The GET is sent only when the extra is present. Even then, -1 is used if the
                // extra was stored as a different type.
                long id = intent.getLongExtra("id", -1);
                ApiClient.sendGet(this, "https://api2.officeapp.example/api/TaskReminders/" + id, this, 0, AccountCache.getInstance().getAccessToken());
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Both disabled and unfocusable, so the text can be read but not changed.
        contentEdit.setEnabled(false);
        contentEdit.setFocusable(false);
    }

    @Override
    public void onError(Throwable error, String msg, int requestCode) {
        super.onError(error, msg, requestCode);
    }

    @Override
    public void onStart(String initMsg, int requestCode) {
        showDialog(getString(R.string.get_contact));
    }

    @Override
    public void onSuccess(int statusCode, String retMsg, int requestCode) {
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(retMsg);
            String message = jsonObject.optString("Message", "");
            // The server's Message is toasted for every reply that parses, failures included.
            showToasLen(message);
            int code = jsonObject.optInt("Code", -1);
            if (code == 200) {
                HintModel model = HintModel.getHintModel(jsonObject.getString("ReturnData"));
                if (model != null) {
                    contentEdit.setText(model.Contents);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHeadRight(TextView tv) {
        // Hidden, so this screen offers no right-hand action.
        tv.setVisibility(View.GONE);
    }

    @Override
    public void setHeadText(TextView tv) {
        tv.setText(R.string.hint_detail);
    }
}
