/*
 * Loads the phone contacts on whatever thread runs this Runnable. If a Handler was given, it then
 * sends that Handler an empty message whose what is ContactLoader.loadedMessageWhat, so the
 * Handler's thread learns that the load has finished.
 */
package com.alsator.wifiwork_android.util;

import android.content.Context;
import android.os.Handler;

class ContactLoadTask implements Runnable {
    private final Context context;
    private final Handler handler;

    ContactLoadTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        ContactLoader.loadContacts(context);
        if (handler != null) {
            handler.sendEmptyMessage(ContactLoader.loadedMessageWhat);
        }
    }
}
