/*
 * Starts moving the checked tasks. It joins the adapter's checked ids with semicolons and launches
 * the move-to-folder activity for a result with request code 1; when nothing is checked, it shows
 * a hint toast instead.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.EventMoveToFolderActivity;

import java.util.HashMap;
import java.util.List;

class TaskMoveClickListener implements View.OnClickListener {

	final TaskDeposityFragment fragment;

	TaskMoveClickListener(TaskDeposityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (fragment.folderAdapter != null) {
			List<String> selectedIds = fragment.folderAdapter
					.getCheckedIds();
			if (selectedIds != null) {
				StringBuilder sb = new StringBuilder();
				// The separator goes between items only, e.g. ids 4, 7 and 9 give "4;7;9".
				for (int i = 0; i < selectedIds.size(); i++) {
					if (i != selectedIds.size() - 1) {
						sb.append(selectedIds.get(i)).append(";");
					} else {
						sb.append(selectedIds.get(i));
					}
				}
				// An empty checked list yields an empty string and stops here, before any activity
				// starts.
				if (TextUtils.isEmpty(sb.toString())) {
					fragment.showToastLen(R.string.no_data_upload);
					return;
				}
				params.put("EventIds", sb.toString());
				Intent nextIntent = new Intent(fragment.getActivity(),
						EventMoveToFolderActivity.class);
				nextIntent.putExtra("EventIds", sb.toString());
				fragment.startActivityForResult(nextIntent, 1);
			}
		}
	}

}
