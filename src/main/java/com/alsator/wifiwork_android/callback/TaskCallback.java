package com.alsator.wifiwork_android.callback;

/**
 * 前台任务回调接口
 */
public interface TaskCallback {

    /**
     * Three task notifications: start, error with the request code, and success with the HTTP
     * status, the body and the request code.
     */
    void onError(final Throwable throwable, final String content, final int requestCode);

    void onSuccess(final int statusCode, String content, final int requestCode);

    void onStart(final String url, final int requestCode);
}
