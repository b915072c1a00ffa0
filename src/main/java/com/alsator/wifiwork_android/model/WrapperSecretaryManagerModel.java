/*
 * Parses a secretary manager list response, passing the ObjList text to
 * SecretaryManagerInfoModel.getContacts when the code is 200 and keeping Message as the error text
 * otherwise.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WrapperSecretaryManagerModel extends BaseModel {

    public List<SecretaryManagerInfoModel> models;

    /**
     * Returns null for null or empty input; otherwise a wrapper with the code set, and models null
     * unless the code is 200.
     */
    public static WrapperSecretaryManagerModel getSecretaryManagers(String json) {
        WrapperSecretaryManagerModel contactModels = null;
        if (!TextUtils.isEmpty(json)) {
            contactModels = new WrapperSecretaryManagerModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                contactModels.mCode = code;
                if (code != 200) {
                    contactModels.mErrorMsg = jsonObject.optString("Message", "");
                } else {
                    contactModels.message = jsonObject.optString("Message", "");
                    contactModels.mReturnData = jsonObject.optString("ObjList", "");
                    // ObjList is read again; the text equals mReturnData, empty if the key is
                    // absent.
                    contactModels.models = SecretaryManagerInfoModel.getContacts(jsonObject.optString("ObjList", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactModels;
    }
}
