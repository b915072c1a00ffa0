/*
 * Click handler for the confirm button of a rename-folder dialog in EventMoveToFolderActivity. It
 * takes the trimmed text and rejects an empty name with a toast. Otherwise it sends an
 * authenticated form request that carries the folder id and the name as query parameters, then
 * closes the dialog.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class EventEditFolderNameClickListener implements View.OnClickListener {
    final EventMoveToFolderActivity activity;
    private final EditText text;
    private final String folderId;
    private final AlertDialog dialog;

    EventEditFolderNameClickListener(EventMoveToFolderActivity activity, EditText editText, String id, AlertDialog alertDialog) {
        this.activity = activity;
        this.text = editText;
        this.folderId = id;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        String folderName = this.text.getText().toString().trim();
        // On empty input the method returns before dismiss, so the dialog stays open for the user
        // to correct the name.
        if (TextUtils.isEmpty(folderName)) {
            this.activity.showToasLen(R.string.notemptys);
            return;
        }
        // The form body is empty, so both values travel only in the query string.
        Map<String, Object> params = new HashMap();
        // Only the name is URL-encoded; the folder id is appended as is. The same activity is
        // given as the first and fourth argument, with code 4 and the cached access token. The
        // dialog is dismissed without waiting for the response.
        ApiClient.sendFormWithAuth(this.activity, new StringBuilder(String.valueOf("https://api2.teamhub.example/api/EditFolderName")).append("?id=").append(this.folderId).append("&name=").append(URLEncoder.encode(folderName)).toString(), params, this.activity, 4, AccountCache.getInstance().getAccessToken());
        this.dialog.dismiss();
    }
}
