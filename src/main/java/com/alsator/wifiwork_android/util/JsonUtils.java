/*
 * Builds JSON text by hand, using StringBuilder or string concatenation, from maps and from lists
 * of model objects. It also holds a few string checks used around that data: email and
 * mobile-number patterns, thumbnail URL derivation, and turning the text "null" into an empty
 * string. Keys and values are written as they are, without escaping. Most list methods return an
 * empty string for an empty list, while mapListToJson and contactIdsToJsonStrict return [].
 */
package com.alsator.wifiwork_android.util;

import android.text.TextUtils;
import android.util.Log;

import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {
    /**
     * Keys must be Strings. Each value goes through appendJsonValue, so Integers and Booleans are
     * written bare and other values are quoted, and entries follow the map's iteration order. For
     * example, {a=1, b=x} in that order gives {"a":1,"b":"x"}, and an empty map gives {}. The
     * result is also logged at info level under getJson.
     */
    public static String mapToJson(Map map) {
        StringBuilder buffer = new StringBuilder();
        Set set = map.entrySet();
        buffer.append("{");
        int i = 0;
        for (Object obj : set) {
            Map.Entry entry = (Map.Entry) obj;
            buffer.append("\"");
            buffer.append((String) entry.getKey()).append("\"").append(":");
            Object value = entry.getValue();
            appendJsonValue(buffer, value);
            //如果没有达到最后一个,则完后加逗号",";达到最后一个,则后面加 "}"结束
            if (i != set.size() - 1) {
                buffer.append(",");
            }
            i++;
        }
        buffer.append("}");
        Log.i("getJson", buffer.toString());
        return buffer.toString();
    }

    /**
     * Quotes every value through string concatenation, so 1 becomes "1" and a null value becomes
     * "null". The comma after the last entry is cut off before the closing brace; for example,
     * {id=7} gives {"id":"7"}.
     */
    public static String mapToJsonSimple(Map map) {
        String jsonText = "{";
        Set set = map.entrySet();
        for (Object obj : set) {
            Map.Entry entry = (Map.Entry) obj;
            jsonText += "\"" + entry.getKey() + "\":";
            jsonText += "\"" + entry.getValue() + "\",";
        }
        jsonText = jsonText.substring(0, jsonText.lastIndexOf(","));
        jsonText += "}";
        return jsonText;
    }

    /**
     * Checks run in order. An Integer is written bare. Next, any non-null value whose text
     * contains [ is passed through unquoted, so an array string built by listToJson is embedded as
     * JSON. Next, a Boolean is written bare. Anything else is cast to String and quoted, so null
     * becomes "null" in quotes.
     */
    private static void appendJsonValue(StringBuilder sb, Object value) {
        if (value instanceof Integer) {
            sb.append(((Integer) value).intValue());
        } else if (value != null && value.toString().contains("[")) {
            sb.append((String) value);
        } else if (value instanceof Boolean) {
            sb.append(((Boolean) value).booleanValue());
        } else {
            sb.append("\"");
            sb.append((String) value);
            sb.append("\"");
        }
    }

    /**
     * Joins each element's toString with commas inside brackets, so each element must already be
     * JSON text. For example, the Strings {"a":1} and {"b":2} give [{"a":1},{"b":2}]. An empty
     * list gives the empty string rather than [].
     */
    public static String listToJson(List list) {
        if (list.size() > 0) {
            StringBuilder jsonText = new StringBuilder();
            jsonText.append("[");
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    jsonText.append(list.get(i).toString()).append(",");
                } else {
                    jsonText.append(list.get(i).toString());
                }
            }
            jsonText.append("]");
            return jsonText.toString();
        }

        return "";
    }

    /**
     * Writes each BaseAttachment as an object with seven quoted fields, Id through CreatedTime, in
     * a fixed order. Both branches build the same object and differ only in the trailing comma.
     * Each element must be a BaseAttachment or the cast fails, and an empty list gives the empty
     * string.
     */
    public static String attachmentsToJson(List list) {
        if (list.size() > 0) {
            StringBuilder jsonText = new StringBuilder();
            jsonText.append("[");
            for (int i = 0; i < list.size(); i++) {
                BaseAttachment model = (BaseAttachment) list.get(i);
                //如果没有达到最后一个,则完后加逗号",";达到最后一个,则后面加 "]"结束
                if (i != list.size() - 1) {
                    jsonText.append("{");
                    jsonText.append("\"").append("Id").append("\":").append("\"").append(model.mID).append("\"").append(",");
                    jsonText.append("\"").append("AttachPath").append("\":").append("\"").append(model.mAttachPath).append("\"").append(",");
                    jsonText.append("\"").append("mAttachPath").append("\":").append("\"").append(model.mmAttachPath).append("\"").append(",");
                    jsonText.append("\"").append("sAttachPath").append("\":").append("\"").append(model.msAttachPath).append("\"").append(",");
                    jsonText.append("\"").append("Title").append("\":").append("\"").append(model.mTitle).append("\"").append(",");
                    jsonText.append("\"").append("CreatedBy").append("\":").append("\"").append(model.mCreateBy).append("\"").append(",");
                    jsonText.append("\"").append("CreatedTime").append("\":").append("\"").append(model.mCreateTime).append("\"");
                    jsonText.append("}").append(",");
                } else {
                    jsonText.append("{");
                    jsonText.append("\"").append("Id").append("\":").append("\"").append(model.mID).append("\"").append(",");
                    jsonText.append("\"").append("AttachPath").append("\":").append("\"").append(model.mAttachPath).append("\"").append(",");
                    jsonText.append("\"").append("mAttachPath").append("\":").append("\"").append(model.mmAttachPath).append("\"").append(",");
                    jsonText.append("\"").append("sAttachPath").append("\":").append("\"").append(model.msAttachPath).append("\"").append(",");
                    jsonText.append("\"").append("Title").append("\":").append("\"").append(model.mTitle).append("\"").append(",");
                    jsonText.append("\"").append("CreatedBy").append("\":").append("\"").append(model.mCreateBy).append("\"").append(",");
                    jsonText.append("\"").append("CreatedTime").append("\":").append("\"").append(model.mCreateTime).append("\"");
                    jsonText.append("}");
                }
            }
            jsonText.append("]");
            return jsonText.toString();
        }

        return "";
    }

    /**
     * Each element must be a HashMap and is serialized by mapToJsonSimple, so every value is
     * quoted. Unlike listToJson, an empty list gives [].
     */
    public static String mapListToJson(List list) {
        StringBuilder jsonText = new StringBuilder();
        jsonText.append("[");
        for (int i = 0; i < list.size(); i++) {
            jsonText.append(mapToJsonSimple((HashMap) list.get(i)));
            //如果没有达到最后一个,则完后加逗号",";达到最后一个,则后面加"]"结束
            if (i != list.size() - 1) {
                jsonText.append(",");
            }
        }
        jsonText.append("]");
        return jsonText.toString();
    }

    /**
     * Produces an array of each DepartmentContactsModel's mID as a quoted string. For example, ids
     * 3 and 9 give ["3","9"], and an empty list gives the empty string.
     */
    public static String contactIdsToJson(List list) {
        if (list.size() > 0) {
            StringBuilder jsonText = new StringBuilder();
            jsonText.append("[");
            for (int i = 0; i < list.size(); i++) {
                DepartmentContactsModel model = (DepartmentContactsModel) list.get(i);
                if (i != list.size() - 1) {
                    jsonText.append("\"").append(model.mID).append("\"").append(",");
                } else {
                    jsonText.append("\"").append(model.mID).append("\"");
                }
            }
            jsonText.append("]");
            return jsonText.toString();
        }

        return "";
    }

    /**
     * Gives the same output as contactIdsToJson for a non-empty list, but an empty list gives []
     * instead of the empty string.
     */
    public static String contactIdsToJsonStrict(List list) {
        StringBuilder jsonText = new StringBuilder();
        jsonText.append("[");
        for (int i = 0; i < list.size(); i++) {
            DepartmentContactsModel model = (DepartmentContactsModel) list.get(i);
            jsonText.append("\"").append(model.mID).append("\"");
            if (i != list.size() - 1) {
                jsonText.append(",");
            }
        }
        jsonText.append("]");
        return jsonText.toString();
    }

    /**
     * Writes Id, UserName and Name of each DepartmentContactsModel as quoted strings in that
     * order. An empty list gives the empty string.
     */
    public static String departmentContactsToJson(List list) {
        if (list.size() > 0) {
            StringBuilder jsonText = new StringBuilder();
            jsonText.append("[");
            for (int i = 0; i < list.size(); i++) {
                DepartmentContactsModel model = (DepartmentContactsModel) list.get(i);
                if (i != list.size() - 1) {
                    jsonText.append("{");
                    jsonText.append("\"").append("Id").append("\":").append("\"").append(model.mID).append("\"").append(",");
                    jsonText.append("\"").append("UserName").append("\":").append("\"").append(model.mUserName).append("\"").append(",");
                    jsonText.append("\"").append("Name").append("\":").append("\"").append(model.mName).append("\"");
                    jsonText.append("}").append(",");
                } else {
                    jsonText.append("{");
                    jsonText.append("\"").append("Id").append("\":").append("\"").append(model.mID).append("\"").append(",");
                    jsonText.append("\"").append("UserName").append("\":").append("\"").append(model.mUserName).append("\"").append(",");
                    jsonText.append("\"").append("Name").append("\":").append("\"").append(model.mName).append("\"");
                    jsonText.append("}");
                }
            }

            jsonText.append("]");
            return jsonText.toString();
        }

        return "";
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        String regexEmail = "[\\w.]+@([\\w-]+\\.)+[a-zA-Z]{2,}";
        Pattern patternEmail = Pattern.compile(regexEmail);
        Matcher matcherEmail = patternEmail.matcher(email);
        return matcherEmail.matches();
    }

    /**
     * Accepts exactly 11 digits that start with 1 and have 3 to 9 as the second digit. For
     * example, 13000000000 passes and 12000000000 fails. A null argument makes matcher throw, and
     * the catch turns that into false.
     */
    public static boolean isValidPhone(String mobilePhone) {
        try {
            String regexMobilePhone = "^1[3-9]\\d{9}$";
            Pattern patternMobilePhone = Pattern.compile(regexMobilePhone);
            Matcher matcherMobilePhone = patternMobilePhone.matcher(mobilePhone);
            return matcherMobilePhone.matches();
        } catch (Exception exp) {
            return false;
        }
    }

    public static String getThumbnailUrl(String imageUrl) {
        String thumbUrl = "";
        if(!TextUtils.isEmpty(imageUrl)) {
            if(!imageUrl.startsWith("http:")) {
                thumbUrl = imageUrl;
            } else {
                if(!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("null")) {
                    String sufix = imageUrl.substring(imageUrl.lastIndexOf('.')+1);
                    String prefx = imageUrl.substring(0,imageUrl.lastIndexOf('.'));
                    thumbUrl = prefx+"_m"+"."+sufix;
                }
            }
        }

        return thumbUrl;
    }

    /**
     * Maps null, empty text and the literal text "null" to "". Any other text, including
     * whitespace, is returned as it is.
     */
    public static String nullToEmpty(String text) {
        if(TextUtils.isEmpty(text) || "null".equals(text)) {
            return "";
        }

        return text;
    }
}
