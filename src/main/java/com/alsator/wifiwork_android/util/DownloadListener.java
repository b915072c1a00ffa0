/*
 * Callbacks from HttpUtils.downloadFile: onProgress as bytes arrive, then exactly one of onFailed
 * or onFinished once the connection is closed.
 */
package com.alsator.wifiwork_android.util;

import java.io.File;

/**
 * Progress of HttpUtils.downloadFile (not android.webkit.DownloadListener). All three run on the
 * downloading thread.
 */
public interface DownloadListener {

    void onFailed(String url);

    void onFinished(String url, File file);

    /** progress is a percentage, 0 to 100. */
    void onProgress(String url, int progress);
}
