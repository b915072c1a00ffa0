/*
 * Animation listener for opening a swiped row. When the open animation ends, the row's view is
 * fixed at horizontal scroll offset 300, and AccountListAdapter.lastIndex records this row's
 * position as the open one.
 */
package com.alsator.wifiwork_android.adapter;

import android.view.View;
import android.view.animation.Animation;

class SwipeOpenListener implements Animation.AnimationListener {
    private final View view;
    private final int position;
    final SwipeTouchListener owner;

    SwipeOpenListener(SwipeTouchListener owner, View view, int position) {
        this.owner = owner;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared first, so its transform does not sit on top of the fixed scroll
        // offset.
        view.clearAnimation();
        view.scrollTo(300, 0);
        AccountListAdapter.lastIndex = this.position;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
