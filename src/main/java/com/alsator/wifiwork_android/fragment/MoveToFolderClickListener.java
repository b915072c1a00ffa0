/*
 * Opens the move-to-folder screen for the approvals selected in the folder adapter. The selected
 * ids are joined with ";" and passed as the "ApprovalIds" extra. The fragment starts the screen
 * for result with request code 1, so the result comes back to the fragment.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.activities.ApprovalMoveToFolderActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MoveToFolderClickListener implements View.OnClickListener {
  final ApprovalDeposityFragment fragment;

  MoveToFolderClickListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Map<String, String> params = new HashMap<String, String>();

    if (fragment.folderAdapter != null) {
      List<String> approvalIds = fragment.folderAdapter.getSelectedIds();
      // A null list stops quietly, while an empty list falls through to the toast below.
      if (approvalIds == null) {
        return;
      }

      StringBuilder approvalIdStr = new StringBuilder();

      // A semicolon goes only between ids, so [5, 8, 13] gives "5;8;13".
      for (int i = 0; i < approvalIds.size(); i++) {
        if (i != approvalIds.size() - 1) {
          approvalIdStr.append(approvalIds.get(i)).append(";");
        } else {
          approvalIdStr.append(approvalIds.get(i));
        }
      }

      // The string is empty when nothing is selected, and the user is told there is nothing to
      // send.
      if (TextUtils.isEmpty(approvalIdStr.toString())) {
        fragment.showToastLen(R.string.no_data_upload);
        return;
      }

      params.put("ApprovalIds", approvalIdStr.toString());

      Intent intent = new Intent(fragment.getActivity(), ApprovalMoveToFolderActivity.class);
      intent.putExtra("ApprovalIds", approvalIdStr.toString());
      fragment.startActivityForResult(intent, 1);
    }
  }
}
