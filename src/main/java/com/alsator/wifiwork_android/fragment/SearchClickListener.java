/*
 * Click handler that filters the approvals by the search box text after trimming whitespace from
 * both ends.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
  final ApprovalDeposityFragment fragment;

  SearchClickListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.filterApprovals(fragment.searchKey.getText().toString().trim());
  }
}
