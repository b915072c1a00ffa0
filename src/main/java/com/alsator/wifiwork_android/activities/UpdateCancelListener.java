/*
 * Negative-button handler of the update dialog that does nothing itself, so declining leaves the
 * installed version in place.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final MainUpdateCallback outer;

    UpdateCancelListener(MainUpdateCallback myonSuccess) {
        this.outer = myonSuccess;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
