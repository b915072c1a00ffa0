/*
 * Runnable that sets MainActivity's backPressedOnce flag back to false when it is executed.
 */
package com.alsator.wifiwork_android.activities;

class MainFlagResetRunnable implements Runnable {
    final MainActivity activity;

    MainFlagResetRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}
