/*
 * Passes each touch on the month view to the fragment's gesture detector. It reports the touch as
 * consumed only when the detector handles it.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.MotionEvent;
import android.view.View;

class MonthTouchListener implements View.OnTouchListener {
  final MonthViewFragment fragment;

  MonthTouchListener(MonthViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return fragment.gestureDetector.onTouchEvent(event);
  }
}
