/*
 * Parses a folder list response into FolderModel objects taken from ObjList when the code is 200.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrapperFolderModel extends BaseModel {
    private static final long serialVersionUID = 8407943796272652618L;
    public List<FolderModel> models;

    /**
     * Null or empty input returns null; otherwise the wrapper holds the code, and models stays
     * null for a non-200 code.
     */
    public static WrapperFolderModel getFolder(String json) {
        WrapperFolderModel folderModels = null;
        if (!TextUtils.isEmpty(json)) {
            folderModels = new WrapperFolderModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                folderModels.mCode = code;
                // Both branches store Message in message, so mErrorMsg is never set here and
                // callers read the failure text from message.
                if (code != 200) {
                    folderModels.message = jsonObject.optString("Message", "");
                } else {
                    folderModels.message = jsonObject.optString("Message", "");
                    folderModels.mReturnData = jsonObject.optString("ObjList", "");
                    folderModels.models = new ArrayList<FolderModel>();
                    // models is allocated before parsing, so absent or invalid ObjList text leaves
                    // an empty list, and a failure partway keeps earlier folders.
                    JSONArray jsonarray = new JSONArray(folderModels.mReturnData);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        FolderModel department = FolderModel.getFolderModel(jsonobject);
                        folderModels.models.add(department);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return folderModels;
    }

}
