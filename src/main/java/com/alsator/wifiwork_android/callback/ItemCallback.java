package com.alsator.wifiwork_android.callback;

/**
 * 前台组件回调接口
 */
public interface ItemCallback<T> {
    /**
     * Passes one item; raw implementations receive it as Object and cast it themselves.
     */
    void item(T object);
}
