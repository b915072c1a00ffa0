/*
 * Builds a FolderModel from one JSON object. It fills the task and approval lists through
 * TaskModel and ApprovalModel from the nested Events and Approvals text, and takes the creator's
 * name and id from a nested CreatedByUser object.
 */
package com.alsator.wifiwork_android.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderModel extends BaseModel {

	private static final long serialVersionUID = 8092427055081710351L;
	public long Id;
    public String Name;
    public String CreatedBy;
    public String CreateTime;
    public long ParentId;
    public List Tasks;
    public List Approvals;
    public int FolderType;
    public String username;
	public String UserId;

    public static FolderModel getFolderModel(JSONObject root) {

        FolderModel folderModel = new FolderModel();
        try {
            folderModel.Id = root.optLong("Id", -1);
            folderModel.Name = root.optString("Name", "");
            folderModel.CreatedBy = root.optString("CreatedBy", "");
            folderModel.CreateTime = root.optString("CreateTime", "");
            // A missing ParentId gives 0 and a missing FolderType gives 1, while a missing Id
            // falls back to -1.
            folderModel.ParentId = root.optLong("ParentId", 0);
            folderModel.FolderType = root.optInt("FolderType", 1);
            folderModel.Tasks = TaskModel.getTaskModels(root.optString("Events", ""));
            folderModel.Approvals = ApprovalModel.getApprovalModels(root.optString("Approvals", ""));
            // Runs last. If CreatedByUser is missing, optString gives "" and this constructor
            // throws, leaving username and UserId null while every field above is already set.
            JSONObject jsonObject=new JSONObject(root.optString("CreatedByUser"));
            folderModel.username =jsonObject.optString("Name", "");
            folderModel.UserId=jsonObject.optString("UserId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return folderModel;
    }
}
