/*
 * Supplies the swipe menu for rows of the approval workbench list. Each call adds one edit button
 * with a solid RGB (249, 63, 37) background, the edit icon, and a width of 90 dp turned into
 * pixels by the fragment's dipToPx. The fragment's activity is the context, so the fragment must
 * be attached when this runs.
 */
package com.alsator.wifiwork_android.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.view.SwipeMenu;
import com.alsator.wifiwork_android.view.SwipeMenuCreator;
import com.alsator.wifiwork_android.view.SwipeMenuItem;

class EditSwipeMenuCreator implements SwipeMenuCreator {
  final ApprovalWorkBenchFragment fragment;

  EditSwipeMenuCreator(ApprovalWorkBenchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void create(SwipeMenu menu) {
    // create the edit item
    SwipeMenuItem openItem = new SwipeMenuItem(fragment.getActivity());
    // set item background
    openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
    // set item width
    openItem.setWidth(fragment.dipToPx(90));
    // set a icon
    openItem.setIcon(R.drawable.ic_edit_icon);
    // add to menu
    menu.addMenuItem(openItem);
  }
}
