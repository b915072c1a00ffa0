/*
 * Opens the approval detail screen when an approval row is tapped. The approval is put into an
 * extras map keyed by ApprovalModel's simple class name, and that map is handed to
 * ActivityNavigator along with the owning adapter's context.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;

import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class ApprovalClickListener implements View.OnClickListener {
    private final ApprovalModel approval;
    final ApprovalFolderAdapter owner;

    ApprovalClickListener(ApprovalFolderAdapter outer , ApprovalModel approval){
        owner = outer;
        this.approval = approval ;
    }
    public void onClick(View v) {
        // A row bound with a null approval does nothing when tapped.
        if(approval != null) {
            HashMap map = new HashMap();
            map.put(ApprovalModel.class.getSimpleName() , approval) ;
            ActivityNavigator.startActivityWithExtras(owner.context, ApprovalDetailInfoActivity.class, map, false);
        }
    }
}
