/*
 * Saves a contact's edited name, phone and email when the dialog is confirmed. With no contact
 * type set it passes the values to the activity's updateContact; otherwise it sends them to the
 * account info endpoint.
 */
package com.alsator.wifiwork_android.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;

import java.net.URLEncoder;
import java.util.HashMap;

class UpdateInfoClickListener implements DialogInterface.OnClickListener {

    final ContactDetailEditActivity2 activity;
    private final String email;
    private final String name;
    private final String phone;

    UpdateInfoClickListener(ContactDetailEditActivity2 activity, String name, String phone,
            String email) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // TextUtils.isEmpty is true for both null and "", so either skips the network call and
        // returns early.
        if (TextUtils.isEmpty(activity.contactType)) {
            activity.updateContact(name, phone, email);
            return;
        }
        StringBuilder urlBuilder = new StringBuilder();
        // Each value is URL-encoded into the query string and must be non-null.
        urlBuilder.append("https://api.example/api").append("/Account/UpdateMyInfo")
                .append("?").append("name=").append(URLEncoder.encode(name))
                .append("&phone=").append(URLEncoder.encode(phone))
                .append("&email=").append(URLEncoder.encode(email));
        // The form map is empty because all data is already in the URL.
        ApiClient.sendFormWithAuth(activity.context, urlBuilder.toString(),
                new HashMap<String, String>(), activity, 2,
                AccountCache.getInstance().getAccessToken());
    }

}
