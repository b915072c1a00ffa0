/*
 * Removes a contact's privilege when its row is deleted. It sends a GET with the row's mID to
 * RemovePrivilege, using request code 4 with the activity as handler. It then removes the row from
 * the adapter and redraws the list.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.OnDeleteListener;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class PrivilegeRemoveListener implements OnDeleteListener {

    final PrivilegeShareContactActivity activity;

    PrivilegeRemoveListener(PrivilegeShareContactActivity privilegeShareContactActivity) {
        activity = privilegeShareContactActivity;
    }

    @Override
    public void onDeleteClick(int i) {
        ApiClient.sendGet(activity.context, "https://api.officesuite.example/api/Contact/RemovePrivilege?user=" + ((DepartmentContactsModel) activity.shareToAdapter.getItem(i)).mID, activity, 4, AccountCache.getInstance().getAccessToken());
        // Removal does not wait for the reply; the item is read again by position before the
        // remove shifts later rows.
        activity.shareToAdapter.remove((DepartmentContactsModel) activity.shareToAdapter.getItem(i));
        activity.shareToAdapter.notifyDataSetChanged();
    }
}
