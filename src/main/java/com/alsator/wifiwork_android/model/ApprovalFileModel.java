/*
 * Holds the public fields of an approval folder, such as its id, parent, type and lists of
 * approvals and subfolders. getApprovalFileModels creates a list, hands it with the JSON text to
 * getFiles, and then returns that same list.
 */
package com.alsator.wifiwork_android.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalFileModel extends BaseModel {

	/**
	 * The returned list is the one created here, so it is never null when the method returns.
	 */
	public static List getApprovalFileModels(String jsonString){
		List fileModels = new ArrayList();
		 getFiles(fileModels, jsonString);
		return fileModels;
	}
	private static void getFiles(List models, String jsonString){
		ApprovalFileModel fileModel = new ApprovalFileModel();
		JSONObject job;
		try {
			// Invalid JSON is printed and swallowed here instead of being thrown to the caller.
			job = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static final long serialVersionUID = 7281585151969559248L;
	
	 public List Approvals;
     public String CreateTime;
     public String CreatedBy;
     public String CreatedByUser;
     public int FolderType;
     public long Id;
     public String Name;
     public String ParentFolder;   
     public long ParentId;
     public List SubFolders;
     public String Tasks;
}
