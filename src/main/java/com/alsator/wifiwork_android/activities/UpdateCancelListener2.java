package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class UpdateCancelListener2 implements DialogInterface.OnClickListener {

    final VersionCheckCallback parent;

    UpdateCancelListener2(VersionCheckCallback versionCheckCallback) {
        parent = versionCheckCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
