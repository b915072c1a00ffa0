/*
 * Parses a department list response by passing the ObjList text to
 * DepartmentContactsModel.getContacts when the code is 200; convert2Map hands back the resulting
 * list.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WrapperDepartmentModel extends BaseModel {
    private static final long serialVersionUID = 8407943796272652618L;
    public List<DepartmentContactsModel> models;

    /**
     * Null or empty input returns null; otherwise the code is kept, and a non-200 code stores
     * Message as mErrorMsg and leaves models null.
     */
    public static WrapperDepartmentModel getDepartments(String json) {
        WrapperDepartmentModel contactModels = null;
        if (!TextUtils.isEmpty(json)) {
            contactModels = new WrapperDepartmentModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                contactModels.mCode = code;
                if (code != 200) {
                    contactModels.mErrorMsg = jsonObject.optString("Message", "");
                } else {
                    contactModels.message = jsonObject.optString("Message", "");
                    contactModels.mReturnData = jsonObject.optString("ObjList", "");
                    // mReturnData is empty text when ObjList is absent, and getContacts receives
                    // that text as is.
                    contactModels.models = DepartmentContactsModel.getContacts(contactModels.mReturnData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactModels;
    }

    public List<DepartmentContactsModel> convert2Map() {
        return convert2Map(false);
    }

    /**
     * Returns the parsed list unchanged whatever the flag; the no-argument overload passes false.
     */
    public List<DepartmentContactsModel> convert2Map(boolean filterRepeatData) {
        return models;
    }

}
