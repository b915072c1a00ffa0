/*
 * uploadMultipart calls onStart first, then exactly one of onError or onSuccess.
 */
package com.alsator.wifiwork_android.util;

/**
 * Progress of HttpUtils.uploadMultipart. All three run on the uploading thread.
 */
public interface UploadListener {

    void onStart();

    void onError(Exception e);

    /** The response body of a 2xx answer. */
    void onSuccess(String response);
}
