/*
 * Parses an approval type list response, building each ApprovalTypeModel inline from the Id, Name
 * and Template keys of the ObjList array when the code is 200.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrapperApprovalType extends BaseModel {
    private static final long serialVersionUID = 8407943796272652618L;
    public List<ApprovalTypeModel> models;

    /**
     * Null or empty input returns null; for any other input the code is stored, and Message goes
     * to mErrorMsg on failure codes or to message on 200.
     */
    public static WrapperApprovalType getApprovalType(String json) {
        WrapperApprovalType wrapperApprovalType = null;
        if (!TextUtils.isEmpty(json)) {
            wrapperApprovalType = new WrapperApprovalType();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // An absent Code becomes -1 and is handled as a failure.
                int code = jsonObject.optInt("Code", -1);
                wrapperApprovalType.mCode = code;
                if (code != 200) {
                    wrapperApprovalType.mErrorMsg = jsonObject.optString("Message", "");
                } else {
                    wrapperApprovalType.message = jsonObject.optString("Message", "");
                    wrapperApprovalType.mReturnData = jsonObject.optString("ObjList", "");
                    wrapperApprovalType.models = new ArrayList<ApprovalTypeModel>();
                    JSONArray jsonarray = new JSONArray(wrapperApprovalType.mReturnData);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        ApprovalTypeModel model = new ApprovalTypeModel();
                        // Each missing key falls back to -1 or an empty string, so one incomplete
                        // entry still yields a model instead of aborting the list.
                        model.mId = jsonobject.optInt("Id", -1);
                        model.mName = jsonobject.optString("Name", "");
                        model.mTemplate = jsonobject.optString("Template", "");
                        wrapperApprovalType.models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wrapperApprovalType;
    }
}
