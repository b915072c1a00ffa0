/*
 * Long-press callback from the folder adapter that starts a move. It turns select mode on, clears
 * earlier selections, redraws the list and then shows the move-folder layout.
 */
package com.alsator.wifiwork_android.fragment;

import com.alsator.wifiwork_android.adapter.ApprovalLongClickCallback;

class FolderMoveCompleteListener implements ApprovalLongClickCallback {
  final ApprovalDeposityFragment fragment;

  FolderMoveCompleteListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLongPress(int position, int parentId) {

    fragment.folderAdapter.setSelectMode(true);
    fragment.folderAdapter.clearSelectedIds();
    fragment.folderAdapter.notifyDataSetChanged();

    fragment.showMoveFolderLayout();
  }
}
