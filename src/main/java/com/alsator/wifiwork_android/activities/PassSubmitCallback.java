/*
 * Tracks a submit from the approval pass screen. It shows a submitting dialog and closes it on
 * error or success. On success it shows the server Message, or a default success text when that is
 * empty. With Code 200 it opens the main screen, closing this one, and posts a new ApprovalModel
 * on the default EventBus so subscribers to that type are notified.
 */
package com.alsator.wifiwork_android.activities;

import android.text.TextUtils;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class PassSubmitCallback implements TaskCallback
{
    
    final ApprovalPassActivity activity;
    
    PassSubmitCallback(ApprovalPassActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable throwable, String s, int requecode)
    {
        // Errors only close the dialog, and no message is shown.
        activity.dismissDialog();

    }

    @Override
    public void onStart(String s, int requecode)
    {
        activity.showDialog(activity.getString(R.string.submiting_data));
    }

    @Override
    public void onSuccess(int statusCode, String s, int requecode)
    {
        activity.dismissDialog();
        try
        {
            JSONObject json = new JSONObject(s);
            String msg = json.optString("Message","");
            if(TextUtils.isEmpty(msg))
             msg = activity.getString(R.string.submit_success);
            activity.showToasLen(msg);
            int code = json.optInt("Code",-1);
            if(code == 200){
                ActivityNavigator.startActivityAndFinish(activity, true, MainActivity.class);
               
                // The event is posted after navigation starts. It carries a newly built model, not
                // the submitted approval.
                EventBus.getDefault().post(new ApprovalModel());
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
