/*
 * Turns vertical flings on the week view into paging. A swipe up of more than 30 px calls
 * showNextMonth(0), and a swipe down of more than 30 px calls showPreviousMonth(0).
 */
package com.alsator.wifiwork_android.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WeekGestureListener extends GestureDetector.SimpleOnGestureListener {
  final WeekViewFragment fragment;

  WeekGestureListener(WeekViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (e1.getY() - e2.getY() > 30) {
      fragment.showNextMonth(0);
      return true;
    } else if (e1.getY() - e2.getY() < -30) {
      fragment.showPreviousMonth(0);
      return true;
    }

    // Shorter vertical moves are reported as unhandled, leaving the fling to other handlers.
    return false;
  }
}
