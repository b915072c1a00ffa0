/*
 * Parses a cloud file list response into CloudFileModel objects read from ObjList when the code is
 * 200, keeping ErrorMsg otherwise.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrapperCloudFileModel extends BaseModel {
    private static final long serialVersionUID = 6292042884623466167L;

    public List<CloudFileModel> mCloudFileModels;

    /**
     * Returns null for null or empty input and also when the code is 200 but ObjList is an empty
     * array, so a null result does not tell these cases apart; otherwise a wrapper is returned.
     */
    public static WrapperCloudFileModel getCloudFileModels(String json) {
        WrapperCloudFileModel wrapperCloudFileModel = null;
        if (!TextUtils.isEmpty(json)) {
            wrapperCloudFileModel = new WrapperCloudFileModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                wrapperCloudFileModel.mCode = code;
                if (code != 200) {
                    wrapperCloudFileModel.mErrorMsg = jsonObject.optString("ErrorMsg", "");
                } else {
                    wrapperCloudFileModel.message = jsonObject.optString("Message", "");
                    wrapperCloudFileModel.mReturnData = jsonObject.optString("ObjList", "");
                    wrapperCloudFileModel.mCloudFileModels = new ArrayList<CloudFileModel>();
                    // Absent ObjList gives empty text, which JSONArray rejects; the catch then
                    // returns the wrapper with an empty list.
                    JSONArray jsonarray = new JSONArray(wrapperCloudFileModel.mReturnData);
                    // Returning here discards the code, message and allocated list already stored
                    // on the wrapper.
                    if (jsonarray.length() == 0) {// 没有数据
                        return null;
                    }
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        CloudFileModel department = CloudFileModel.getCloudFile(jsonobject);
                        wrapperCloudFileModel.mCloudFileModels.add(department);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wrapperCloudFileModel;
    }

}
