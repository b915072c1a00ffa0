/*
 * Opens the approval detail screen for a tapped row of the search adapter. The chosen
 * ApprovalModel is passed as an extra.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alsator.wifiwork_android.activities.ApprovalDetailInfoActivity;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import java.util.HashMap;
import java.util.List;

class ApprovalItemClickListener implements AdapterView.OnItemClickListener {
  final ApprovalDeposityFragment fragment;

  ApprovalItemClickListener(ApprovalDeposityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    List<ApprovalModel> items = fragment.searchAdapter.getItems();
    // A null list, or a position at or past its size, is ignored. For example, position 5 with 5
    // items opens nothing.
    if (items == null || position >= items.size()) {
      return;
    }
    
    ApprovalModel item = items.get(position);
    HashMap<String, Object> extras = new HashMap<String, Object>();
    // The detail screen has to read the model back under the key "ApprovalModel", the class's
    // simple name.
    extras.put(ApprovalModel.class.getSimpleName(), item);
    ActivityNavigator.startActivityWithExtras(fragment.getActivity(),
        ApprovalDetailInfoActivity.class, extras, false);
  }
}
