/*
 * Keeps the register button enabled only while the agreement box is checked. Every change copies
 * the checked state straight into the button, so the button never keeps a stale state.
 */
package com.alsator.wifiwork_android.activities;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RegisterAcitivty activity;

    AgreementCheckListener(RegisterAcitivty registerAcitivty) {
        activity = registerAcitivty;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        if (b) {
            activity.registerButton.setEnabled(true);
        } else {
            activity.registerButton.setEnabled(false);
        }
    }
}
