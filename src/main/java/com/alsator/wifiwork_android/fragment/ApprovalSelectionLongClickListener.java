/*
 * Long-press handler that switches the approval fragment back to its normal layout.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;

class ApprovalSelectionLongClickListener implements AdapterView.OnItemLongClickListener {
  final ApprovalDeposityFragment fragment;

  ApprovalSelectionLongClickListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    fragment.showNormalLayout();

    // Returning true marks the long click as handled, so the list takes no further action on it.
    return true;
  }
}
