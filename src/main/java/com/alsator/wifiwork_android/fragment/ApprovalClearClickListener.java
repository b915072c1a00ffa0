/*
 * Leaves folder selection mode: hides the fragment's extra layouts, turns select mode off, drops
 * every selected id and redraws the folder list.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;

class ApprovalClearClickListener implements View.OnClickListener {
  final ApprovalDeposityFragment fragment;

  ApprovalClearClickListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    fragment.hideLayouts();
    fragment.folderAdapter.setSelectMode(false);
    fragment.folderAdapter.clearSelectedIds();
    fragment.folderAdapter.notifyDataSetChanged();
  }
}
