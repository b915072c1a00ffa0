/*
 * Parses a response whose payload is a single department object under Obj, handing its text to
 * DepartmentBean.getContacts when the code is 200, and exposes the result through convert2Map.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WrapperDepartmentInfoModel extends BaseModel {
    private static final long serialVersionUID = 8407943796272652618L;
    public DepartmentBean     models;

    public static WrapperDepartmentInfoModel getDepartments(String json) {
        WrapperDepartmentInfoModel contactModels = null;
        if (!TextUtils.isEmpty(json)) {
            contactModels = new WrapperDepartmentInfoModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                contactModels.mCode = code;
                if (code != 200) {
                    contactModels.mErrorMsg = jsonObject.optString("Message", "");
                } else {
                    contactModels.message = jsonObject.optString("Message", "");
                    contactModels.mReturnData = jsonObject.optString("Obj", "");
                    // Obj is read again rather than reusing mReturnData; both give the same text,
                    // empty when the key is absent.
                    contactModels.models = DepartmentBean.getContacts(jsonObject.optString("Obj", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactModels;
    }

    /**
     * Delegates with false; the flag does not change the result, which is the models field as
     * stored, null when parsing never reached the 200 branch.
     */
    public DepartmentBean convert2Map() {
        return convert2Map(false);
    }

    /**
     * @return DepartmentBean
     */
    public DepartmentBean convert2Map(boolean filterRepeatData) {
        return this.models;
    }
}
