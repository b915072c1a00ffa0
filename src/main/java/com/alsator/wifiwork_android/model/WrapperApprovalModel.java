/*
 * Parses an approval list response: the status code decides whether ErrorMsg is kept or the
 * message, unread count and ObjList array of ApprovalModel entries are read.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrapperApprovalModel extends BaseModel {
    private static final long serialVersionUID = 5462193482094082042L;

    public List<ApprovalModel> mApprovalModels;
    public int mUnreadCount;

    /**
     * Returns null for null or empty input, else a wrapper; mApprovalModels stays null unless the
     * code is 200.
     */
    public static WrapperApprovalModel getApprovals(String json) {
        WrapperApprovalModel wrapperApprovalModel = null;
        if (!TextUtils.isEmpty(json)) {
            wrapperApprovalModel = new WrapperApprovalModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                wrapperApprovalModel.mCode = code;
                // Error text is taken from the ErrorMsg key here, not from Message.
                if (code != 200) {
                    wrapperApprovalModel.mErrorMsg = jsonObject.optString("ErrorMsg", "");
                } else {
                    wrapperApprovalModel.message = jsonObject.optString("Message", "");
                    wrapperApprovalModel.mReturnData = jsonObject.optString("ObjList", "");
                    // optInt without a default gives 0 when UnreadCount is absent or not numeric.
                    wrapperApprovalModel.mUnreadCount = jsonObject.optInt("UnreadCount");
                    wrapperApprovalModel.mApprovalModels = new ArrayList<ApprovalModel>();
                    // The list exists before this parse, so bad or absent ObjList text leaves it
                    // empty, and an error partway keeps the entries added so far.
                    JSONArray jsonarray = new JSONArray(wrapperApprovalModel.mReturnData);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        ApprovalModel approvalModel = ApprovalModel.getAppoval(jsonobject);
                        wrapperApprovalModel.mApprovalModels.add(approvalModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wrapperApprovalModel;
    }
}
