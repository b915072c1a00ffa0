/*
 * Parses people from JSON into PersonModel objects that hold a user id, a user name and a display
 * name. Both getApprovor overloads and getApprovors end in buildObject.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonModel extends BaseModel {

	private static final long serialVersionUID = -7467650580251659722L;
	public String mId;
    public String mUserName;
    public String mName;

    private static PersonModel buildObject(JSONObject root) {

        PersonModel model = new PersonModel();
        // The JSON key UserId fills mId; missing keys give "".
        model.mId = root.optString("UserId", "");
        model.mUserName =root.optString("UserName", "");
        model.mName = root.optString("Name", "");

        return model;
    }

    public static PersonModel getApprovor(String content) {

        // Stays null for null, empty or malformed text.
        PersonModel model = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                model = buildObject(new JSONObject(content));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return model;
    }

    public static PersonModel getApprovor(JSONObject root) {

        // Null input gives null.
        return (root != null) ? buildObject(root) : null;
    }

    public static List getApprovors(String content) {

        // Null for null or empty text and for a non-array. Otherwise it holds the people read
        // before any element that is not a JSON object.
        List links = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content);
                links = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    links.add(getApprovor(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return links;
    }
}
