/*
 * Parses a response listing departments under ReturnData, building each SingleDepartModel inline
 * from Id and Name and handing its UserDepartments text, together with the department name, to
 * ContactModel.getContacts.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个科室下的人员列表实体类
 */
public class WrapperSingleDepartmentModel extends BaseModel {
    private static final long serialVersionUID = -5305201164046894502L;

    public List<SingleDepartModel> models;

    /**
     * Null or empty input returns null; a non-200 code keeps ErrorMsg and leaves models null,
     * while code 200 yields a list with one entry per array element.
     */
    public static WrapperSingleDepartmentModel getDepartments(String json) {
        WrapperSingleDepartmentModel departmentModelModels = null;
        if (!TextUtils.isEmpty(json)) {
            departmentModelModels = new WrapperSingleDepartmentModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                departmentModelModels.mCode = code;
                if (code != 200) {
                    departmentModelModels.mErrorMsg = jsonObject.optString("ErrorMsg", "");
                } else {
                    departmentModelModels.message = jsonObject.optString("Message", "");
                    departmentModelModels.mReturnData = jsonObject.optString("ReturnData", "");
                    departmentModelModels.models = new ArrayList<SingleDepartModel>();
                    // An absent ReturnData gives empty text, which JSONArray rejects; the outer
                    // catch then returns the wrapper with an empty list.
                    JSONArray jsonarray = new JSONArray(departmentModelModels.mReturnData);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        SingleDepartModel department = new SingleDepartModel();
                        // A missing Id becomes -1 and a missing Name an empty string.
                        department.mId = jsonobject.optLong("Id", -1);
                        department.mName = jsonobject.optString("Name", "");
                        // This inner catch takes any exception from the member parse, so a bad
                        // member list leaves mUserDepartments null for that department while it is
                        // still added and the loop goes on.
                        try {
                            department.mUserDepartments = ContactModel.getContacts(
                                    jsonobject.optString("UserDepartments", ""), department.mName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        departmentModelModels.models.add(department);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return departmentModelModels;
    }
}
