/*
 * Parses event tips from JSON into EventTipsModel objects: the tip text, the id, the creation time
 * and the name from a nested Creator object. The list parser sends each array element through
 * getEventTip to buildObject.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTipsModel extends BaseModel {

	private static final long serialVersionUID = 4070915256423802528L;
	public int Id;
    public String Tip;
    public String Creator;
    public String CreateTime;

    private static EventTipsModel buildObject(JSONObject root) {

        EventTipsModel model = new EventTipsModel();
        model.Id = root.optInt("Id", -1);
        model.Tip = root.optString("Tip", "");

        JSONObject creator;
        // A separate try lets a missing or non-object Creator leave Creator null while CreateTime
        // is still read.
        try {
            creator = root.getJSONObject("Creator");
            model.Creator = creator.optString("Name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        model.CreateTime = root.optString("CreateTime", "");

        return model;
    }

    public static EventTipsModel getEventTip(JSONObject root) {

        return (root != null) ? buildObject(root) : null;
    }

    public static List getEventTips(String content) {

        // Null for null or empty text and for a non-array. Otherwise it holds the tips read before
        // any element that is not an object.
        List links = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content);
                links = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    links.add(getEventTip(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return links;
    }
}
