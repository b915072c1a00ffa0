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

    /**
     * Vertical movement is checked before horizontal, so a diagonal fling of more than 120 px on
     * both axes changes month by its vertical direction.
     */
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        boolean flag = true;
        // Start Y minus end Y is positive for an upward swipe. For example 500 - 300 = 200 > 120,
        // which goes to the next month.
        if(motionevent.getY() - motionevent1.getY() > 120F)
        {
            monthViewFragment.enterNextMonth(0);
        } else
        if(motionevent.getY() - motionevent1.getY() < -120F)
        {
            monthViewFragment.enterPrevMonth(0);
        } else
        if(motionevent.getX() - motionevent1.getX() > 120F)
        {
            monthViewFragment.enterNextMonth(0);
        } else
        if(motionevent.getX() - motionevent1.getX() < -120F)
        {
            monthViewFragment.enterPrevMonth(0);
        } else
        {
            // If neither axis moved more than 120 px, the fling is left unconsumed.
            flag = false;
        }
        return flag;
    }

    final MonthViewFragment monthViewFragment;
}
