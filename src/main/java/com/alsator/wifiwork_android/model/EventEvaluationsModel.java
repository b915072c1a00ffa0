/*
 * Parses event evaluations from JSON: a star rating, the text, the creation time and the creator's
 * name, taken from a nested Creator object. The list parser feeds each array element through
 * getEventEvaluation to buildObject.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventEvaluationsModel extends BaseModel {

	private static final long serialVersionUID = 4070995256423802528L;
	public int Id;
    public int Star;
    public String EvaluationContent;
    public String Creator;
    public String CreateTime;

    private static EventEvaluationsModel buildObject(JSONObject root) {

        EventEvaluationsModel model = new EventEvaluationsModel();
        model.Id = root.optInt("Id", -1);
        model.Star = root.optInt("Star", -1);
        model.EvaluationContent = root.optString("EvaluationContent", "");

        // The creator lookup has its own try, so a missing or non-object Creator leaves only
        // Creator null. CreateTime below is still read.
        JSONObject creator;
        try {
            creator = root.getJSONObject("Creator");
            model.Creator = creator.optString("Name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        model.CreateTime = root.optString("CreateTime", "");

        return model;
    }

    public static EventEvaluationsModel getEventEvaluation(JSONObject root) {

        // Null input gives null.
        return (root != null) ? buildObject(root) : null;
    }

    public static List getEventEvaluations(String content) {

        // Null for null or empty text and for text that is not a JSON array. Otherwise it is a
        // list, cut short at the first element that is not a JSON object.
        List links = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content);
                links = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    links.add(getEventEvaluation(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return links;
    }
}
