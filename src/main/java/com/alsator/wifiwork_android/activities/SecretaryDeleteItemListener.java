/*
 * Deletes a secretary when the first item of the swipe menu is tapped. It records the row position
 * on the activity. It then posts that row's mSecretaryId to deleteSecretary with request code 1,
 * with the activity as the callback for the reply.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.SecretaryManagerInfoModel;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

class SecretaryDeleteItemListener implements SwipeMenuItemClickListener {

    final SecretaryManagerActivity activity;

    SecretaryDeleteItemListener(SecretaryManagerActivity secretaryManagerActivity) {
        activity = secretaryManagerActivity;
    }

    @Override
    public void onMenuItemClick(final int position, final SwipeMenu swipeMenu, final int index) {
        switch (index) {
            case 0:
                // The position is stored before the request is sent so the reply handler can tell
                // which row was meant; a second delete before that reply arrives overwrites it.
                activity.deletePosition = position;
                ApiClient.sendPost(activity, "https://api.officesuite.example/api/Secretary/deleteSecretary?secretaryId=" + ((SecretaryManagerInfoModel) activity.listAdapter.getItems().get(position)).mSecretaryId, activity, 1, AccountCache.getInstance().getAccessToken());
                break;
            // Any other menu index does nothing.
            default:
                break;
        }
    }
}
