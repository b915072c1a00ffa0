/*
 * Handles the delete item in the approval search menu. The item id is the adapter index set when
 * the menu was built. The listener posts a delete request for that approval's id, with the
 * activity as callback and the index as request code.
 */
package com.alsator.wifiwork_android.activities;

import android.util.Log;
import android.view.MenuItem;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.ApprovalAdapter;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;

class DeleteApprovalMenuItemClickListener implements MenuItem.OnMenuItemClickListener
{
    final ApprovalSearchActivity activity;
    
    DeleteApprovalMenuItemClickListener(ApprovalSearchActivity approvalSearchActivity)
    {
        this.activity = approvalSearchActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        int pos = item.getItemId();
        Log.i("ApprovalSearchActivity",pos+"");
        // 删除审批
        ApiClient.sendPost(activity, "https://api.teamapp.example/api/ApprovalTypes/deleteApproval?approvalId=" + ((ApprovalModel) ((ApprovalAdapter) activity.attachedData).getItem(pos)).mId, activity, pos,AccountCache.getInstance().getAccessToken());
        // Returning false leaves the click unconsumed, so normal menu handling continues.
        return false;
    }

}
