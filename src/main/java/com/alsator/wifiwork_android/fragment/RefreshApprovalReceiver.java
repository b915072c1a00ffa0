/*
 * Broadcast receiver that reloads the approval workbench with loadData(true) for the action
 * "REFRESH_NO_READ_APPROVAL". Any other action, or a null one, is ignored.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshApprovalReceiver extends BroadcastReceiver {
  final ApprovalWorkBenchFragment fragment;

  RefreshApprovalReceiver(ApprovalWorkBenchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("REFRESH_NO_READ_APPROVAL".equals(intent.getAction())) {
      fragment.loadData(true);
    }

  }

}
