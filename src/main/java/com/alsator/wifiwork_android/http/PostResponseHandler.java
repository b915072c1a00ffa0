/*
 * Forwards async-http events for ApiClient.sendPost to a TaskCallback. It keeps the callback,
 * request code and url, and after the base class reports onStart with the url, then onSuccess with
 * status and body text, or onError with the throwable and body. The request code travels with each
 * event, and a null callback drops them all.
 */
package com.alsator.wifiwork_android.http;

import com.alsator.wifiwork_android.callback.TaskCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

class PostResponseHandler extends AsyncHttpResponseHandler {
    private final TaskCallback callback;
    private final int requestCode;
    private final String url;

    PostResponseHandler(TaskCallback callback, int requestCode, String url) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.url = url;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.callback != null) {
            this.callback.onStart(this.url, this.requestCode);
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
