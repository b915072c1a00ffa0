/*
 * Reacts to a choice in the version popup. The picked version number is shown at once, so version
 * 3 appears as V3. Then the approval with the picked id is fetched using the cached access token,
 * and the reply goes to ApprovalDetailCallback.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.callback.ItemCallback;
import com.alsator.wifiwork_android.model.ApprovalVersionInfo;

class ApprovalVersionCallback implements ItemCallback {
    final ApproverDetailClickListener parent;

    ApprovalVersionCallback(ApproverDetailClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void item(Object data) {
        // Data that is not an ApprovalVersionInfo throws ClassCastException here.
        onVersionSelected((ApprovalVersionInfo) data);
    }

    public void onVersionSelected(ApprovalVersionInfo info) {
        int selectedVersion = info.Version;
        parent.activity.shownVersion = selectedVersion;
        parent.activity.versionTextView.setText("V" + selectedVersion);
        ApiClient.sendGet(
                parent.activity,
                "https://api.service.example/api/approval/getApprovalById?id=" + info.ApprovalId, new ApprovalDetailCallback(this),
                0, AccountCache.getInstance().getAccessToken());
    }
}
