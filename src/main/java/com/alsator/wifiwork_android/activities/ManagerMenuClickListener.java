/*
 * Handles the swipe menu on the administrator list. The first button sends a RemoveAdmin request
 * for the swiped contact, with ManagerAndCreatorActivity as the callback and what set to 3.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

import java.util.HashMap;

class ManagerMenuClickListener implements SwipeMenuItemClickListener {
    final ManagerAndCreatorActivity activity;

    ManagerMenuClickListener(ManagerAndCreatorActivity managerAndCreatorActivity) {
        this.activity = managerAndCreatorActivity;
    }

    @Override
    public void onMenuItemClick(int i, SwipeMenu swipeMenu, int menuIndex) {
        // Only index 0, the delete item built by SwipeCreateDeleteMenu, has an action, and other
        // indexes do nothing. Here i indexes the contact list directly, without the row offset
        // used on tap.
        switch (menuIndex) {
            case 0:
                ApiClient.sendFormWithAuth(this.activity.context, "https://api2.teamhub.example/api/Account/RemoveAdmin?userid=" + ((DepartmentContactsModel) this.activity.adminAdapter.getContacts().get(i)).mID, new HashMap(), this.activity, 3, AccountCache.getInstance().getAccessToken());
                break;
        }
    }
}
