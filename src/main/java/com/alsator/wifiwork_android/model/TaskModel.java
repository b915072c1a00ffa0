/*
 * Holds one task and builds it from JSON. getTask reads each scalar field with a default for a
 * missing key and hands nested members, principals, attachments, tips, evaluations, delay
 * histories and child tasks, as JSON text, to the matching model's parser. Child tasks come back
 * through getTaskModels, which calls getTask per array element, so nesting is parsed to any depth.
 * Parse failures are caught and printed, not thrown, so callers must allow for null or partly
 * filled results.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskModel extends BaseModel {
    private static final long serialVersionUID = -2810444671794407659L;
    public boolean HasPreviousTask;
    public int PreviousTaskId;
    public String PreviousTaskTitle;
    public boolean HasChildTask;
    public double Progress;
    public boolean HasAttachment;
    /**
     * Starts at -1, the same value getTask stores when the Id key is absent.
     */
    public int Id = -1;
    public boolean IsCreated;
    public boolean IsMember;
    public boolean IsPrincipal;
    public boolean IsCompleted;
    public String Title;
    public String name;
    public String Address;
    public int AlertType;
    public int RepeatType;
    public boolean mIsNew;
    public long ParentId;
    public String Contents;
    /** taskmembers */
    public List<PersonModel> TaskMembers;
    public String EndTime;
    public String StartTime;
    public String CreatedBy;
    public String CreatedTime;
    public String EstimatedEndTime;
    public String OriginalEstimatedEndTime;
    public int Status;
    public String Folder;
    public String FolderName;
    public long FolderId;
    /** Attachments */
    public List<EventAttachmentModel> TaskAttachments1;
    public List<EventAttachmentModel> TaskAttachments;
    public List<TaskModel> ChildTasks;
    public TaskModel PreviousTask;
    // Tips
    public List<EventTipsModel> Tips;
    public List<EventEvaluationsModel> Evaluations;
    public List<DelayModel> TaskDelayHistories;
    public String TaskReadHistories;
    public List<EventEvaluationsModel> TaskEvaluates;
    public PersonModel TaskPrincipal;

    public String FollowUpTasks;
    public List<PersonModel> TaskPrincipals;
    public PersonModel Creator;

    public String CreatedByName;

    public String CreatedByUserName;

    public String UserId;

    /**
     * Serializes the object back to text and parses it again through the String overload, so both
     * entry points share one parse path; a non-null object never yields null, since its text is at
     * least {}.
     */
    public static TaskModel getTask(JSONObject taskJson) {
        return getTask(taskJson.toString());
    }

    public static TaskModel getTask(String json) {
        // Stays null for null or empty input and when the text is not a JSON object, because the
        // model is only created after the JSONObject constructor succeeds.
        TaskModel taskModel = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                taskModel = new TaskModel();
                taskModel.HasPreviousTask = jsonObject.optBoolean("HasPreviousTask", false);
                // Absent numeric keys give -1 here and for Id, ParentId, Status, AlertType and
                // RepeatType, while booleans fall back to false and strings to empty.
                taskModel.PreviousTaskId = jsonObject.optInt("PreviousTaskId", -1);
                taskModel.PreviousTaskTitle = jsonObject.optString("PreviousTaskTitle", "");
                taskModel.HasChildTask = jsonObject.optBoolean("HasChildTask", false);
                taskModel.Progress = jsonObject.optDouble("Progress", 0);
                taskModel.HasAttachment = jsonObject.optBoolean("HasAttachment", false);
                taskModel.Id = jsonObject.optInt("Id", -1);
                taskModel.IsCreated = jsonObject.optBoolean("IsCreated", false);
                taskModel.IsMember = jsonObject.optBoolean("IsMember", false);
                taskModel.IsPrincipal = jsonObject.optBoolean("IsPrincipal", false);
                taskModel.IsCompleted = jsonObject.optBoolean("IsCompleted", false);
                taskModel.Title = jsonObject.optString("Title", "");
                taskModel.mIsNew = jsonObject.optBoolean("IsNew", false);
                taskModel.name = jsonObject.optString("Name", "");
                taskModel.Address = jsonObject.optString("Address", "");
                taskModel.ParentId = jsonObject.optLong("ParentId", -1);
                // Contents comes from the EventContent key and CreatedTime from CreateTime, so the
                // JSON keys differ from the field names.
                taskModel.Contents = jsonObject.optString("EventContent", "");
                taskModel.CreatedBy = jsonObject.optString("CreatedBy", "");
                taskModel.CreatedByName = jsonObject.optString("CreatedByName", "");
                taskModel.CreatedTime = jsonObject.optString("CreateTime", "");
                taskModel.Folder = jsonObject.optString("Folder", "");
                taskModel.StartTime = jsonObject.optString("StartTime", "");
                taskModel.EndTime = jsonObject.optString("EndTime", "");
                taskModel.Status = jsonObject.optInt("Status", -1);
                taskModel.AlertType = jsonObject.optInt("AlertType", -1);
                taskModel.RepeatType = jsonObject.optInt("RepeatType", -1);
                // optString returns the JSON text of a nested array or object, and an empty string
                // when the key is absent; each nested parser receives that text.
                taskModel.Tips = EventTipsModel.getEventTips(jsonObject.optString("Tips", ""));
                taskModel.Evaluations = EventEvaluationsModel.getEventEvaluations(jsonObject.optString("Evaluations", ""));
                taskModel.TaskMembers = PersonModel.getApprovors(jsonObject.optString("Members", ""));
                taskModel.EstimatedEndTime = jsonObject.optString("EstimatedEndTime", "");
                taskModel.OriginalEstimatedEndTime = jsonObject.optString("OriginalEstimatedEndTime", "");
                taskModel.TaskAttachments1 = EventAttachmentModel.getEventAttachments(jsonObject.optString("Attachments", ""));
                taskModel.TaskPrincipal = PersonModel.getApprovor(jsonObject.optString("Principal", ""));
                taskModel.Creator = PersonModel.getApprovor(jsonObject.optString("Creator", ""));
                taskModel.TaskPrincipals = PersonModel.getApprovors(jsonObject.optString("TaskPrincipals", ""));
                taskModel.TaskAttachments = EventAttachmentModel.getEventAttachments(jsonObject.optString("TaskAttachments", ""));
                // Recurses through getTaskModels, so each child is built by this same method; an
                // absent key gives an empty list, not null.
                taskModel.ChildTasks = TaskModel.getTaskModels(jsonObject.optString("ChildTasks", ""));
                taskModel.TaskDelayHistories = DelayModel.getDelayModels(jsonObject.optString("TaskDelayHistories", ""));
                // getJSONObject, unlike the opt calls, throws JSONException when Folder is absent
                // or not an object; the catch then leaves FolderName null and FolderId 0 and
                // returns the model with every earlier field already set.
                taskModel.FolderName = jsonObject.getJSONObject("Folder").optString("Name","");
                taskModel.FolderId = jsonObject.getJSONObject("Folder").optLong("Id",-1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return taskModel;
    }

    /**
     * Always returns a list, empty for null or empty text; if the text is not an array or an
     * element is not an object, the exception stops the loop and the elements parsed before it are
     * kept.
     */
    public static List<TaskModel> getTaskModels(String json) {
        List<TaskModel> taskModelList = new ArrayList<TaskModel>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getTask returns a non-null model for any object, so the list holds no null
                    // entries.
                    TaskModel taskModel = TaskModel.getTask(jsonObject);
                    taskModelList.add(taskModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return taskModelList;
    }
}
