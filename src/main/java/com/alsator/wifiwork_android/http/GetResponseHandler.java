/*
 * Forwards async-http events for ApiClient.sendGet to a TaskCallback, tagging each with the
 * caller's request code. onSuccess and onFailure call straight through after the base class.
 * onStart catches any exception thrown by the callback and logs the url, so a failing start hook
 * does not escape the handler. A null callback makes every event a no-op.
 */
package com.alsator.wifiwork_android.http;

import android.util.Log;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

class GetResponseHandler extends AsyncHttpResponseHandler {
    private final TaskCallback callback;
    private final int requestCode;
    private final String url;

    GetResponseHandler(TaskCallback callback, int requestCode, String url) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.url = url;
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            if (this.callback != null) {
                this.callback.onStart(this.url, this.requestCode);
            }
        }catch (Exception ex){
            Log.i("onStart",this.url);
            ex.printStackTrace();
        }

    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        if (this.callback != null) {
            this.callback.onSuccess(statusCode, content, this.requestCode);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        if (this.callback != null) {
            this.callback.onError(error, content, this.requestCode);
        }
    }
}
