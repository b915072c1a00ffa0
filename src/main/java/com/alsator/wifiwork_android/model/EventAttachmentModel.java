/*
 * Turns JSON attachment records into serializable EventAttachmentModel objects and renders one
 * back as a compact JSON-style string. The list parser walks a JSON array and builds each element
 * through getEventAttachment and buildObject.
 */
package com.alsator.wifiwork_android.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventAttachmentModel implements Serializable {

	private static final long serialVersionUID = 4070915256433802528L;
	public String FilePath;
    public String Title;
    public long Size;
    public String CreateTime;
    public String Creator;
    public int Type;
    public long mID;

    /**
     * Missing keys fall back to "" for strings, -1 for Size and the id, and 10 for Type. The JSON
     * key "Id" fills mID.
     */
    private static EventAttachmentModel buildObject(JSONObject root) {

        EventAttachmentModel model = new EventAttachmentModel();
        model.FilePath = root.optString("FilePath", "");
        model.Title = root.optString("Title", "");
        model.CreateTime = root.optString("CreateTime", "");
        model.Size = root.optLong("Size", -1);
        model.Type = root.optInt("Type", 10);
        model.mID = root.optLong("Id", -1);

        return model;
    }

    public static EventAttachmentModel getEventAttachment(JSONObject root) {

        // Null input gives null rather than an empty model.
        return (root != null) ? buildObject(root) : null;
    }

    public static List getEventAttachments(String content) {

        // Stays null for null or empty text and for text that is not a JSON array. An element that
        // is not an object ends the loop and returns the attachments read so far.
        List links = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray array = new JSONArray(content);
                links = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    links.add(getEventAttachment(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return links;
    }
    
    @Override
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	// For example, FilePath "a.doc", Title "Report", Type 10 and Size 2048 give
    	// {"FilePath":"a.doc","Title":"Report","Type":10,"Size":2048}. CreateTime, Creator and mID
    	// are left out.
    	builder.append("{\"FilePath\":").append("\"").append(FilePath).append("\",")
    	.append("\"Title\":").append("\"").append(Title).append("\",")
    	.append("\"Type\":").append(Type).append(",")
    	.append("\"Size\":").append(Size).append("}");
    	return builder.toString();
    }
}
