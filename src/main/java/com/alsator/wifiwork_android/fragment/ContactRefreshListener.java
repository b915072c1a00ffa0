package com.alsator.wifiwork_android.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ContactRefreshListener implements com.handmark.pulltorefresh.library.k {
  final ContactFragment fragment;

  ContactRefreshListener(ContactFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * a reloads the contacts with loadData(true). b is left empty.
   */
  @Override
  public void a(PullToRefreshBase refreshView) {
    fragment.loadData(true);
  }

  @Override
  public void b(PullToRefreshBase refreshView) {}
}
