/*
 * Parses task delay records from JSON. getDelayModels passes each array element back as text to
 * getDelayModel, which always returns a model. Empty or malformed input leaves that model's fields
 * at Java defaults (0, null) rather than the -1 or empty values used for missing keys.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelayModel extends BaseModel {
	private static final long serialVersionUID = 7833179781859764885L;
	
	public long Id;
	public long TaskId;
	public String Contents;
	public int DelayDays;
	public String CreatedBy;
	public String CreatedByUserName;
	public String CreatedByName;
	public String CreateTime;
	public String EndTime;
	
	public boolean isExpand;
	
	public static DelayModel getDelayModel(String json){
		DelayModel model = new DelayModel();
		if(!TextUtils.isEmpty(json)){
			try{
				JSONObject object = new JSONObject(json);
				
				model.Id = object.optLong("Id", -1);
				model.TaskId = object.optLong("TaskId", -1);
				model.Contents = object.optString("Contents", "");
				model.DelayDays = object.optInt("DelayDays", 0);
				model.CreatedBy = object.optString("CreatedBy", "");
				model.CreatedByUserName = object.optString("CreatedByUserName", "");
				model.CreatedByName = object.optString("CreatedByName", "");
				model.CreateTime = object.optString("CreateTime", "");
				model.EndTime = object.optString("EndTime", "");
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return model;
	}
	
	public static List getDelayModels(String json){
		List list = new ArrayList();
		
		try{
			// Unlike the other list parsers here, bad input yields an empty list rather than null.
			// An error partway through keeps the elements parsed before it.
			JSONArray jarray = new JSONArray(json);
			for(int i=0; i<jarray.length(); i++){
				list.add(getDelayModel(jarray.getJSONObject(i).toString()));
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
}
