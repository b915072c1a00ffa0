/*
 * Receives the outcome of a cloud file upload and registers the uploaded file with the server.
 * Upload callbacks arrive on the worker thread, so each one is posted to the UI thread. Start
 * shows an uploading dialog, an error toasts its message, and success runs saveUploaded. The save
 * request in saveUploaded reports back to the activity under request code 1.
 */
package com.alsator.wifiwork_android.activities;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.CloudFileModel;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.util.UploadListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CloudFileUploadCallback implements UploadListener {
    final CloudFileUploadThread parent;

    CloudFileUploadCallback(CloudFileUploadThread parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Exception e) {
        parent.activity.runOnUiThread(new UploadErrorRunnable(this, e));
    }

    @Override
    public void onStart() {
        parent.activity.runOnUiThread(new UploadStartRunnable(this));
    }

    @Override
    public void onSuccess(String response) {
        parent.activity.runOnUiThread(() -> saveUploaded(response));
    }

    private void saveUploaded(String response) {
        try {
            // The dialog is closed first so that it goes away on every path, including a parse
            // failure.
            parent.activity.dismissDialog();
            JSONObject object = new JSONObject(response);
            if (object.optInt("Code", -1) == 200) {
                // Only the first entry of ObjList is used. A missing ObjList yields an empty
                // string, which JSONArray rejects with a JSONException that is caught below.
                JSONArray array = new JSONArray(object.optString("ObjList", ""));
                if (array.length() > 0) {
                    // selectedFile is replaced with a new model each time, so the previous
                    // selection is lost.
                    parent.activity.selectedFile = new CloudFileModel();

                    // Quote characters are stripped from the name, so a quoted "report.pdf"
                    // becomes report.pdf.
                    parent.activity.selectedFile.mTitle = array.getJSONObject(
                            0).getString("Name").replace("\"", "");
                    parent.activity.selectedFile.mAttachPath = array
                            .getJSONObject(0).getString("Path");
                    parent.activity.selectedFile.mFileType = Integer
                            .parseInt(array.getJSONObject(0).getString(
                                    "FileType"));
                    parent.activity.selectedFile.mSize = array.getJSONObject(0)
                            .getInt("Size");
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("AttachPath",
                            parent.activity.selectedFile.mAttachPath);
                    map.put("Title", parent.activity.selectedFile.mTitle);
                    // FileType is sent back as text, so 3 becomes "3".
                    map.put("FileType", new StringBuilder(String.valueOf(
                            parent.activity.selectedFile.mFileType)).toString());
                    map.put("Size", parent.activity.selectedFile.mSize);
                    ApiClient.sendJson(
                            parent.activity.context,
                            "https://api.service.example/api/CloudFiles/saveCloudFile",
                            JsonUtils.mapToJson(map), parent.activity, 1, AccountCache
                                    .getInstance().getAccessToken());
                }
            } else
                parent.activity.showToasLen(object.optString("Message", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
