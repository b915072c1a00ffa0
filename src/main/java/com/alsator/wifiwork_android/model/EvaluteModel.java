/*
 * Parses evaluation records from JSON text into EvaluteModel objects. The list parser turns each
 * array element back into text and hands it to the single-object parser, so both paths share one
 * set of defaults.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluteModel extends BaseModel {

	private static final long serialVersionUID = 3578434586094198577L;
	public long Id;
    public long TaskId;
    public int Rate;
    public String CreateTime;
    public String Contents;
    public String CreateBy;
    public String CreateByName;
    public String CreateByUserName;
    public String Task;

    /**
     * Never returns null. Null or empty content gives a model with untouched fields (Id 0, strings
     * null), while parsed input gets -1 for a missing Id or TaskId and "" for a missing string.
     */
    public static EvaluteModel getEvaluteModel(String content) {

        EvaluteModel model = new EvaluteModel();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject root = new JSONObject(content);
                model.Id = root.optLong("Id", -1);
                model.TaskId = root.optLong("TaskId", -1);
                model.Contents = root.optString("Contents", "");
                model.Rate = root.optInt("Rate", 0);
                model.CreateBy = root.optString("CreateBy", "");
                model.CreateTime = root.optString("CreateTime", "");
                model.CreateByName = root.optString("CreateByName", "");
                model.CreateByUserName = root.optString("CreateByUserName", "");
                model.Task = root.optString("Task", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Always returns a list. Text that is not a JSON array gives an empty list, and an element
     * that is not an object ends the loop, keeping the models built before it.
     */
    public static List getEvaluteModels(String content) {

        List models = new ArrayList();
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                models.add(getEvaluteModel(array.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return models;

    }

    @Override
    public String toString() {

        // Prints only the id; for example, Id 42 gives "42".
        return "" + Id;
    }
}
