/*
 * Confirms the rename-folder dialog. It trims the typed name and rejects an empty one with a
 * toast, keeping the dialog open. Otherwise it URL-encodes the name into the query string next to
 * the folder id. It sends an authorised form request with an empty body and request code 4, with
 * the activity as callback, and then dismisses the dialog.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.http.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

class EditFolderNameClickListener implements View.OnClickListener
{
    final ApprovalMoveToFolderActivity activity;

    private final String folderId;

    private final AlertDialog dialog;

    private final EditText editText;

    EditFolderNameClickListener(ApprovalMoveToFolderActivity activity, EditText editText, String folderId, AlertDialog dialog)
    {
        this.activity = activity;
        this.editText = editText;
        this.folderId = folderId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        String folderName = editText.getText().toString().trim();
        // A name made only of spaces trims to empty and is rejected too.
        if (TextUtils.isEmpty(folderName))
        {
            activity.showToasLen(R.string.notemptys);
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();// 提交
        // the name goes into the query string, so it must be encoded
        String encodedName;
        try
        {
            encodedName = URLEncoder.encode(folderName, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every Java runtime must support, so this raw-name fallback is not
            // expected to run.
            encodedName = folderName;
        }
        String url = "https://api.teamapp.example/api/EditFolderName" + "?id=" + folderId + "&name=" + encodedName;
        // The activity is the callback, and request code 4 marks this reply among the requests it
        // handles.
        ApiClient.sendFormWithAuth(activity, url, map, activity, 4, AccountCache.getInstance().getAccessToken());
        // The dialog closes as soon as the request is sent, before any reply arrives.
        dialog.dismiss();
    }
}
