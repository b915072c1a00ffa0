/*
 * Sizes the view pager to fit the month grid. The height is the header, plus 20 dp, plus six cell
 * rows and the five vertical gaps between them.
 */
package com.alsator.wifiwork_android.fragment;

import android.annotation.SuppressLint;
import android.util.Log;

import com.alsator.wifiwork_android.util.UiUtils;

class MonthHeightMeasurer implements Runnable {
  final MonthViewFragment fragment;

  MonthHeightMeasurer(MonthViewFragment fragment) {
    this.fragment = fragment;
  }

  @SuppressLint("NewApi")
  @Override
  public void run() {
    Log.i("height", (fragment.headContainer.getHeight() + UiUtils.dpToPx(fragment.getActivity(), 20.0F) +
        UiUtils.getGridViewHeight(fragment.gridView)) + "");

    // For example, a header of 120 px, 20 dp as 40 px, cells of 100 px and spacing of 2 give 120 +
    // 40 + 600 + 10 = 770.
    fragment.setViewPagerHeight((fragment.headContainer.getHeight()
        + UiUtils.dpToPx(fragment.getActivity(), 20.0F) +
        +fragment.adapter.getCellHeight() * 6) + fragment.gridView.getVerticalSpacing() * 5);
  }
}
