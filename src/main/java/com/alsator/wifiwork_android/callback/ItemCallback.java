package com.alsator.wifiwork_android.callback;

/**
 * 前台组件回调接口
 */
public interface ItemCallback {
    /**
     * Passes one untyped object; implementations cast it to the type their caller sends.
     */
    void item(Object object);
}
