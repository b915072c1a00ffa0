/*
 * Parses events from JSON text or objects into EventModel instances, including the related users
 * under EventRelationUsers, which are handed as JSON text to ApprovorsModel.getApprovors. Both
 * getEvent overloads and getEvents go through buildObject, so the defaults are set in one place.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventModel extends BaseModel {

	private static final long serialVersionUID = -4852955845886143213L;
	public long mId;
    public String mCreateTime;
    public String mEventName;
    public String mEventTime;
    public String StartTime;
    public String EndTime;
    public String mEventContent;
    public String CreatedByUser;
    public String mCreatedBy;
    public List mApprovalModels;
    /**
     * Not read from JSON; parsing leaves it false.
     */
    public boolean isExpand;

    private static EventModel buildObject(JSONObject root) {

        EventModel model = new EventModel();
        // Missing keys give -1 for the id and "" for each string.
        model.mId = root.optLong("Id", -1);
        model.mEventName = root.optString("EventName", "");
        model.mEventTime = root.optString("EventTime", "");
        model.StartTime = root.optString("StartTime", "");
        model.EndTime = root.optString("EndTime", "");
        model.mEventContent = root.optString("EventContent", "");
        model.mCreatedBy = root.optString("CreatedBy", "");
        model.CreatedByUser = root.optString("CreatedByUser", "");
        model.mCreateTime = root.optString("CreateTime", "");
        // optString returns a JSON array's text, so the nested array is parsed again from its
        // string form. A missing key passes "".
        model.mApprovalModels = ApprovorsModel.getApprovors(root.optString("EventRelationUsers", ""));

        return model;
    }

    public static EventModel getEvent(String content) {

        // Stays null for null, empty or malformed text.
        EventModel model = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                model = buildObject(new JSONObject(content));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return model;
    }

    public static EventModel getEvent(JSONObject root) {

        return (root != null) ? buildObject(root) : null;
    }

    public static List getEvents(String content) {

        // Stays null for null or empty text and for text that is not a JSON array. An element that
        // is not an object ends the loop with the events read so far.
        List links = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content);
                links = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    links.add(getEvent(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return links;
    }

    @Override
    public String toString() {

        // Prints only the id; for example, mId 7 gives "7".
        return "" + mId;
    }
}
