package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;

class ApprovalItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ApprovalDeposityFragment fragment;

  ApprovalItemLongClickListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Consumes every long press and does nothing else.
   */
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    return true;
  }
}
