/*
 * Parses a task list response: for code 200 it reads the unread count, message and ObjList array,
 * turning each element into a TaskModel through TaskModel.getTask; other codes keep only ErrorMsg.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrapperTaskModel extends BaseModel {
    private static final long serialVersionUID = 5462193482094082042L;

    public List<TaskModel> mTaskModels;
    public int mUnreadCount;

    /**
     * Returns null for null or empty input, else a wrapper whose mTaskModels is null unless the
     * code is 200.
     */
    public static WrapperTaskModel getTasks(String json) {
        WrapperTaskModel taskModel = null;
        if (!TextUtils.isEmpty(json)) {
            taskModel = new WrapperTaskModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                taskModel.mCode = code;
                if (code != 200) {
                    taskModel.mErrorMsg = jsonObject.optString("ErrorMsg", "");
                } else {
                    // optInt without a default gives 0 when UnreadCount is absent.
                    taskModel.mUnreadCount = jsonObject.optInt("UnreadCount");
                    taskModel.message = jsonObject.optString("Message", "");
                    taskModel.mReturnData = jsonObject.optString("ObjList", "");
                    taskModel.mTaskModels = new ArrayList<TaskModel>();
                    JSONArray jsonarray = new JSONArray(taskModel.mReturnData);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // getTask never returns null for an object and catches its own parse
                        // errors, so one malformed task does not stop this loop.
                        TaskModel taskModel1 = TaskModel.getTask(jsonobject);
                        taskModel.mTaskModels.add(taskModel1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return taskModel;
    }
}
