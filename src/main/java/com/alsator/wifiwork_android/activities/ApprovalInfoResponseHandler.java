/*
 * Handles the reply to an approval-info request and reaches the activity through the version
 * listener. A JSON body with Code 200 is parsed from its Obj field into an approval, which is
 * stored on the activity and bound to the view. Any other code shows the Message text as a toast.
 * Start and error events are ignored.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalModel;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalInfoResponseHandler implements TaskCallback
{
    final ApprovalVersionListener activity;
    
    ApprovalInfoResponseHandler(ApprovalVersionListener version)
    {
        activity = version;
    }
    
    @Override
    public void onError(Throwable throwable, String s, int requecode)
    {
    }
    
    @Override
    public void onStart(String s, int requecode)
    {
    }
    
    @Override
    public void onSuccess(int statusCode, String s, int requecode)
    {
        try
        {
            JSONObject json = new JSONObject(s);
            // A missing Code defaults to -1, which falls to the toast branch.
            int code = json.optInt("Code", -1);;
            if(code == 200){
                ApprovalModel approval = ApprovalModel.getAppoval(json.optString("Obj",""));
                // A null parse result leaves the current approval and view unchanged.
                if(approval != null){
                    activity.activity.approval = approval;
                    activity.activity.bindApproval();
                }
            }else{
                activity.activity.showToasLen(json.optString("Message", ""));
            }
        } catch (JSONException e)
        {
            // A body that is not JSON is only logged, and the user sees nothing.
            e.printStackTrace();
        }
        
    }
    

}
