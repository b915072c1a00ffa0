package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the close animation ends, the row is scrolled back to 0 and AccountListAdapter.lastIndex is set to -1,
 * meaning no row is open.
 */
class SwipeCloseListener implements Animation.AnimationListener {
    private final View view;
    final SwipeTouchListener owner;

    SwipeCloseListener(SwipeTouchListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.scrollTo(0, 0);
        AccountListAdapter.lastIndex = -1;

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
