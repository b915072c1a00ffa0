/*
 * Tracks a folder delete started from the move-to-folder swipe menu and reaches the activity
 * through the menu listener that created it. It shows a deleting dialog while the request runs. On
 * completion or error it closes the dialog and shows the server Message or the error text. On Code
 * 200 it marks approval folders as changed and calls applyStatusBar on the activity.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.settings.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFolderResponseCallback implements TaskCallback
{
    final MoveFolderMenuItemClickListener owner;

    DeleteFolderResponseCallback(MoveFolderMenuItemClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable throwable, String s, int requecode)
    {
        owner.activity.dismissDialog();
        owner.activity.showToasLen(s);
    }

    @Override
    public void onStart(String s, int requecode)
    {
        owner.activity.showDialog(owner.activity.getString(R.string.deleting));
    }

    @Override
    public void onSuccess(int statusCode, String s, int requecode)
    {
        owner.activity.dismissDialog();
        try
        {
            JSONObject json = new JSONObject(s);
            int code = json.optInt("Code", -1);
            owner.activity.showToasLen(json.optString("Message", ""));
            if (code == 200)
            {
                // The flag is set through a static AppSettings call, so it outlives this callback
                // and the activity.
                AppSettings.setApprovalFoldersChanged(true);
                owner.activity.applyStatusBar();
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

}
