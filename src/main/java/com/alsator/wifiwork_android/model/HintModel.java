/*
 * Parses task reminders from JSON into HintModel objects, including the receivers under
 * TaskReminderReceivers, which are handed as JSON text to ApprovorsModel.getApprovors. The list
 * parser turns each array element back into text for getHintModel, so both paths share one set of
 * defaults.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HintModel extends BaseModel {

	private static final long serialVersionUID = 3578434586094198577L;
	public long Id;
    public long TaskId;
    public String Contents;
    public String RemindTime;
    public String CreateBy;
    public String CreateTime;
    public String CreateByName;
    public String content;
    public boolean isExpand;
    public List TaskReminderReceivers;
    
    /**
     * Never returns null. Empty text leaves every field at its Java default, while parsed input
     * gives -1 for a missing Id or TaskId and "" for a missing string. The content and isExpand
     * fields are not read from JSON.
     */
    public static HintModel getHintModel(String content) {

        HintModel model = new HintModel();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject root = new JSONObject(content);
                model.Id = root.optLong("Id", -1);
                model.TaskId = root.optLong("TaskId", -1);
                model.Contents = root.optString("Contents", "");
                model.RemindTime = root.optString("RemindTime", "");
                model.CreateBy = root.optString("CreateBy", "");
                model.CreateTime = root.optString("CreateTime", "");
                model.CreateByName = root.optString("CreateByName", "");
                model.TaskReminderReceivers = ApprovorsModel.getApprovors(root.optString("TaskReminderReceivers", ""));
                
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw, so malformed text gives the same
                // unfilled model as empty text.
                e.printStackTrace();
            }
        }
        return model;
    }

    public static List getHintModels(String content) {

        // Always a list; text that is not a JSON array leaves it empty.
        List models = new ArrayList();
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
            	models.add(getHintModel(array.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return models;

    }

    @Override
    public String toString() {

        return "" + Id;
    }
}
