/*
 * Small stand-in for the JPush Android SDK (cn.jpush.android.api.TagAliasCallback), written for
 * this project, with only the members the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
