/*
 * Refreshes an ApprovalDeposityFragment after a MOVE_FOLDER broadcast by calling the fragment's
 * package-private members directly.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ApprovalMoveFolderReceiver extends BroadcastReceiver {
  final ApprovalDeposityFragment fragment;

  ApprovalMoveFolderReceiver(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * On MOVE_FOLDER, resets selection as the clear button does, then reloads approvals. Other
   * actions are ignored.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // The literal comes first, so a null action is simply ignored.
    if ("MOVE_FOLDER".equals(intent.getAction())) {

      fragment.hideLayouts();
      fragment.folderAdapter.setSelectMode(false);
      fragment.folderAdapter.clearSelectedIds();
      // Rows are redrawn once selection is cleared, before the reload starts.
      fragment.folderAdapter.notifyDataSetChanged();
      fragment.loadApprovals();

    }

  }

}
