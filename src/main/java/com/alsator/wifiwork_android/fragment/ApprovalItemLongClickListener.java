package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;

class ApprovalItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ApprovalDeposityFragment fragment;

  ApprovalItemLongClickListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Leaves the long press to the list's context menu (delete).
   */
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    return false;
  }
}
