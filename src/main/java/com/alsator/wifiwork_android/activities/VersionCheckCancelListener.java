/*
 * Dialog button listener that keeps a reference to its VersionCheckCallback; its onClick takes no
 * action for any button index.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;

class VersionCheckCancelListener implements DialogInterface.OnClickListener {

    final VersionCheckCallback parent;

    VersionCheckCancelListener(VersionCheckCallback versionCheckCallback) {
        parent = versionCheckCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
