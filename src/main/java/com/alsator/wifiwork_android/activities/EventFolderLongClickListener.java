/*
 * Long-press handler that opens the rename editor for the pressed folder with its id, as a string,
 * and its name.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.alsator.wifiwork_android.model.FileModel;

import java.util.ArrayList;

class EventFolderLongClickListener implements OnItemLongClickListener {
	
	final EventMoveToFolderActivity activity; 

	EventFolderLongClickListener(EventMoveToFolderActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// With three folders, the check below accepts rows 1 to 3 and maps row 3 to index 2; row 4
		// is refused.
		ArrayList<FileModel> list = ((ArrayList<FileModel>) activity.folderAdapter
				.getItems());
		// position 0 is the list header
		if (list != null && position > 0 && position - 1 < list.size()) {
			activity.editDepartmentName(
					new StringBuilder(String.valueOf(list
							.get(position - 1)
							.get_id()))
							.toString(), list.get(position - 1).getName());
		}
		// Returning true consumes the long press even when no folder matched.
		return true;
	}

}
