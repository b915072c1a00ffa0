/*
 * Removes a contact's privilege when its delete button is pressed. It sends a GET with the
 * contact's mID to the RemovePrivilege endpoint, using request code 4 and the activity as
 * callback. It then drops the row from the adapter at once, without waiting for the reply.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.adapter.OnDeleteListener;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

class ContactPrivilegeRemoveListener implements OnDeleteListener {

    final PrivilegeShareContactActivity activity;

    ContactPrivilegeRemoveListener(PrivilegeShareContactActivity privilegeShareContactActivity) {
        activity = privilegeShareContactActivity;
    }

    @Override
    public void onDeleteClick(final int position) {
        ApiClient.sendGet(activity.context, "https://api.officesuite.example/api/Contact/RemovePrivilege?user=" + ((DepartmentContactsModel) activity.shareToAdapter.getItem(position)).mID, activity, 4, AccountCache.getInstance().getAccessToken());
        // The item is fetched again by the same position before remove, because removing it shifts
        // every later position down by one.
        activity.shareToAdapter.remove((DepartmentContactsModel) activity.shareToAdapter.getItem(position));
        activity.shareToAdapter.notifyDataSetChanged();
    }
}
