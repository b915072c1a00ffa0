/*
 * Parses a response envelope into a PersonalModel. The status fields come from the top level, and
 * the user's profile comes from the nested ReturnData object.
 */
package com.alsator.wifiwork_android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalModel extends BaseModel {

	private static final long serialVersionUID = 6639709670769484238L;
	public String HeadPortrait;
    public String mId;
    public String mName;
    public String WorkerId;
    public String mUsername;
    public String mPhoneNumber;
    public String mEmail;
    public String mDepartment;
    public String mDepartments;
    public String mRoles;
    public String mTitle;

    public static PersonalModel getPersonalModel(String content) {

        // Empty or malformed text also ends as null, because the outer JSONObject constructor
        // throws before the model is created.
        if (content == null) {
            return null;
        }
        JSONObject root;
        PersonalModel personal = null;
        try {
            root = new JSONObject(content);
            personal = new PersonalModel();
            // These envelope fields are inherited from BaseModel. They default to -1 for Code and
            // TotalCount and to "" for the messages.
            personal.mCode = root.optInt("Code",-1);
            personal.mErrorMsg = root.optString("ErrorMsg","");
            personal.mTotalCount = root.optInt("TotalCount",-1);
            personal.message = root.optString("Message", "");
            
            // If ReturnData is missing or is not an object, this throws and the method returns a
            // model with only the envelope fields set.
            JSONObject person = new JSONObject(root.optString("ReturnData", ""));
            personal.HeadPortrait = person.optString("HeadPortrait", "");
            personal.mId = person.optString("Id", "");
            personal.mName = person.optString("Name", "");
            personal.WorkerId = person.optString("WorkerId", "");
            personal.mUsername = person.optString("UserName", "");
            personal.mPhoneNumber = person.optString("PhoneNumber", "");
            personal.mEmail = person.optString("Email", "");
            // optString gives the JSON text of an array or object, so Department, Departments and
            // Roles keep any nested structure as raw strings.
            personal.mDepartment = person.optString("Department", "");
            personal.mDepartments = person.optString("Departments", "");
            personal.mRoles = person.optString("Roles", "");
            personal.mTitle = person.optString("Title", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return personal;
    }
}
