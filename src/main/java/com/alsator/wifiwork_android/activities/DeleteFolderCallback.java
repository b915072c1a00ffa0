/*
 * Shows the progress and outcome of a folder delete on the file-management screen. A dialog shows
 * while the request runs, then the server Message appears as a toast. On Code 200 it empties the
 * tree adapter and notifies the list so old rows vanish at once. It then requests the tree again
 * so it is rebuilt from the server. On error the dialog closes and the error text is shown.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ApprovalTreeAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFolderCallback implements TaskCallback
{

    final ApprovalFileManageActivity activity;
    
    DeleteFolderCallback(final ApprovalFileManageActivity approvalFileManageActivity){
        this.activity = approvalFileManageActivity;
    
    }

    @Override
    public void onError(final Throwable throwable, final String s, final int requecode)
    {
        activity.dismissDialog();
        activity.showToasLen(s);
    }

    @Override
    public void onStart(final String s, final int requecode)
    {
        activity.showDialog(activity.getString(R.string.deleting_folder));
    
    }

    @Override
    public void onSuccess(final int statusCode, final String s, final int requecode)
    {
        activity.dismissDialog();
        try
        {
            JSONObject json = new JSONObject(s);
            // The message is shown before the code is checked, so failures also show the server's
            // text.
            activity.showToasLen(json.optString("Message",""));
            int code = json.optInt("Code", -1);
            if(code == 200){
                
                ((ApprovalTreeAdapter)activity.treeData).clearAll();

                ((ApprovalTreeAdapter)activity.treeData).notifyDataSetChanged();

                // The reload starts after clearing, so the list stays empty until new data
                // arrives.
                activity.requestTreeData();
            
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

}
