/*
 * A click listener whose onClick does nothing; attaching it makes a view take taps with no effect.
 */
package com.alsator.wifiwork_android.activities;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final TaskCreterDetailActivity2 activity;

    NoOpClickListener(TaskCreterDetailActivity2 taskCreterDetailActivity2) {
        activity = taskCreterDetailActivity2;
    }

    @Override
    public void onClick(final View view) {

    }
}
