/*
 * Swipe-menu handler for the folder list: button index 0 sends the delete request for the folder
 * at the swiped position, reported through an EventFolderDeleteCallback; other indices do nothing.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuItemClickListener;

class EventFolderMenuItemListener implements SwipeMenuItemClickListener {
	
	final EventMoveToFolderActivity activity; 

	EventFolderMenuItemListener(EventMoveToFolderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
			case 0 :
				// The swipe position indexes folderAdapter's items directly, and 3 is the int
				// passed with the request.
				ApiClient.sendPost(activity.context, "https://api.service.example/api/Folders/" + ((FileModel) activity.folderAdapter.getItems()
							.get(position)).get_id(),
							new EventFolderDeleteCallback(this), 3, AccountCache
									.getInstance().getAccessToken());
				break;
	
			default :
				break;
		}
	}

}
