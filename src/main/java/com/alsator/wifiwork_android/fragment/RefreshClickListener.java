/*
 * Click handler that goes through the EvaluateResponseCallback's parent to its fragment and calls
 * onRefresh on it.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
  final EvaluateResponseCallback fragment;

  RefreshClickListener(EvaluateResponseCallback fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.parent.fragment.onRefresh();
  }
}
