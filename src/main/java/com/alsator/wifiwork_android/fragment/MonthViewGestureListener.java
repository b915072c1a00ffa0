/*
 * Turns a fling on the month view into a month change on the owning fragment. A move of more than
 * 120 pixels up or left goes to the next month, and one down or right goes to the previous month,
 * with the vertical axis tested first.
 */
package com.alsator.wifiwork_android.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MonthViewGestureListener extends GestureDetector.SimpleOnGestureListener
{

    MonthViewGestureListener(MonthViewFragment fragment)
    {
        super();
        monthViewFragment = fragment;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean flag = true;
        if(e1.getY() - e2.getY() > 120F)
        {
            monthViewFragment.enterNextMonth(0);
        } else
        if(e1.getY() - e2.getY() < -120F)
        {
            monthViewFragment.enterPrevMonth(0);
        } else
        if(e1.getX() - e2.getX() > 120F)
        {
            monthViewFragment.enterNextMonth(0);
        } else
        if(e1.getX() - e2.getX() < -120F)
        {
            monthViewFragment.enterPrevMonth(0);
        } else
        {
            // Movement of 120 pixels or less on both axes is not consumed, so the detector sees
            // the fling as unhandled.
            flag = false;
        }
        return flag;
    }

    final MonthViewFragment monthViewFragment;
}
