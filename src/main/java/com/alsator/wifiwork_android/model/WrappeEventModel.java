/*
 * Parses an event list response into EventModel objects; unlike the calendar wrapper it reads the
 * list from ReturnData and stores Message in mErrorMsg for every code.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrappeEventModel extends BaseModel {
    private static final long serialVersionUID = 8407943796272652618L;
    public List<EventModel> models;

    /**
     * Null or empty input gives null; any other input gives a wrapper whose models is non-null
     * only when the code is 200.
     */
    public static WrappeEventModel getEvents(String json) {
        WrappeEventModel contactModels = null;
        if (!TextUtils.isEmpty(json)) {
            contactModels = new WrappeEventModel();
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.optInt("Code", -1);
                contactModels.mCode = code;
                contactModels.mErrorMsg = jsonObject.optString("Message", "");
                if (code == 200) {
                    contactModels.mReturnData = jsonObject.optString("ReturnData", "");
                    contactModels.models = new ArrayList<EventModel>();
                    // An absent ReturnData becomes empty text, which JSONArray rejects; the
                    // exception is printed and the wrapper returns with an empty models list and
                    // the code already set.
                    JSONArray jsonarray = new JSONArray(contactModels.mReturnData);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        EventModel model = EventModel.getEvent(jsonobject);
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
