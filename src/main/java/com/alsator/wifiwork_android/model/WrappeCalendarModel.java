/*
 * Parses a calendar list response: it records the status code and message, and only for code 200
 * turns the ObjList array into CalendarModel objects.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrappeCalendarModel extends BaseModel {
    private static final long   serialVersionUID = 8407943796272652618L;
    public List<CalendarModel> models;

    /**
     * Returns null only for null or empty input; otherwise a wrapper always comes back, with
     * models left null when the code is not 200.
     */
    public static WrappeCalendarModel getDepartments(String json) {
        WrappeCalendarModel contactModels = null;
        if (!TextUtils.isEmpty(json)) {
            contactModels = new WrappeCalendarModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing Code reads as -1, which takes the non-200 path.
                int code = jsonObject.optInt("Code", -1);
                contactModels.mCode = code;
                // Message is stored whatever the code.
                contactModels.message = jsonObject.optString("Message", "");
                if (code == 200) {
                    contactModels.mReturnData = jsonObject.optString("ObjList", "");
                    contactModels.models = new ArrayList<CalendarModel>();
                    // models is created before parsing, so an ObjList that is absent (empty text)
                    // or not an array throws here and leaves models as an empty list.
                    JSONArray jsonarray = new JSONArray(contactModels.mReturnData);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        CalendarModel model = CalendarModel.getCalendar(jsonobject);
                        contactModels.models.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactModels;
    }
}
