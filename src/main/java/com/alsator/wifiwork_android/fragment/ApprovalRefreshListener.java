/*
 * Pull-to-refresh listener for the approval list. Pulling down reloads the fragment with
 * loadData(true), and pulling up does nothing.
 */
package com.alsator.wifiwork_android.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ApprovalRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
  final ApprovalDeposityFragment fragment;

  ApprovalRefreshListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    fragment.loadData(true);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {}
}
