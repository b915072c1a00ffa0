/*
 * Receives JPush's answer to the tag update sent by AccountCache.updateJPushTags and only logs the
 * result code and message under AccountCache's log tag.
 */
package com.alsator.wifiwork_android;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * Jpush 回调#accountCache
 */
class TagResultCallback implements TagAliasCallback {
    final AccountCache accountCache;

    TagResultCallback(AccountCache accountCache) {
        this.accountCache = accountCache;
    }

    @Override
    public void gotResult(int i, String s, Set<String> set) {
        Log.i(AccountCache.TAG, "set Tag Result " + i + " " + s);
    }
}
