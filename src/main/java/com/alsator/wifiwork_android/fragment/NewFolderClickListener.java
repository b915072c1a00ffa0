/*
 * Opens the new-folder screen for result with request code 1, passing "type" = 1 as an extra. The
 * screen is started through the fragment's activity rather than through the fragment itself.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;

import com.alsator.wifiwork_android.activities.ApprovalNewFolderActivity;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;

class NewFolderClickListener implements View.OnClickListener {
  final ApprovalDeposityFragment fragment;

  NewFolderClickListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    HashMap<String, Object> extras = new HashMap<String, Object>();
    extras.put("type", 1);
    ActivityNavigator.startActivityWithExtrasForResult(fragment.getActivity(),
        ApprovalNewFolderActivity.class, extras, 1);
  }
}
