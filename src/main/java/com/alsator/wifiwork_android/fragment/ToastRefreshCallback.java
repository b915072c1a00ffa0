/*
 * Handles the reply to an evaluation submit. It parses the body as JSON, toasts its "Message"
 * field (empty if missing) and, when "Code" is 200, refreshes the fragment reached through two
 * parent links. Start and error are ignored.
 */
package com.alsator.wifiwork_android.fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.alsator.wifiwork_android.callback.TaskCallback;

class ToastRefreshCallback implements TaskCallback {
  final EvaluateSubmitClickListener fragment;

  ToastRefreshCallback(EvaluateSubmitClickListener fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart(String url, int taskId) {
    
  }

  @Override
  public void onError(Throwable error, String errMsg, int taskId) {
   
  }

  @Override
  public void onSuccess(int statusCode, String content, int taskId) {
    try {
      JSONObject json = new JSONObject(content);
      fragment.parent.parent.fragment.showToastLen(json.optString("Message", ""));
      
      if (json.optInt("Code", -1) == 200) {
        fragment.parent.parent.fragment.onRefresh();
      }
    } catch (JSONException e) {
      // A body that is not JSON only prints a stack trace, and no toast appears.
      e.printStackTrace();
    }
  }
}
