package com.alsator.wifiwork_android.callback;

/**
 * 前台任务回调接口
 */
public interface TaskCallback {

    /**
     * Three task notifications: start, error with a code, and success with result, message and
     * code.
     */
    void onError(final Throwable throwable, final String tag, final int errCode);

    void onSuccess(final int result, String msg, final int callBackCode);

    void onStart(final String tag, final int callBackCode);
}
