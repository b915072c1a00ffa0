/*
 * Small stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), written for this
 * project, with only the members the app calls. No network, no native code: it keeps the state a
 * real push registration would have so that it can be inspected.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** An int extra. */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	/** A boolean extra. */
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** Stand-in state: the tags given to the last setTags call (null before the first one). */
	public static volatile Set<String> tags;

	/** Stand-in state: true after stopPush, false again after resumePush. */
	public static volatile boolean pushStopped;

	/** Stand-in state: the flag given to setDebugMode. */
	public static volatile boolean debugMode;

	/** Letters, digits, _, Chinese characters and @!#$&*+=.|¥ (as in the JPush docs). */
	private static final Pattern VALID_TAG = Pattern.compile("[A-Za-z0-9_\\u4e00-\\u9fa5@!#$&*+=.|\\u00a5\\uffe5]+");

	private static final int MAX_TAG_BYTES = 40;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Empty here, while the real SDK's init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static Set<String> filterValidTags(Set<String> tagSet) {
		if (tagSet == null) {
			return null;
		}
		Set<String> valid = new LinkedHashSet<String>();
		for (String tag : tagSet) {
			if (tag != null && VALID_TAG.matcher(tag).matches()
					&& tag.getBytes(StandardCharsets.UTF_8).length <= MAX_TAG_BYTES) {
				valid.add(tag);
			}
		}
		return valid;
	}

	public static void setTags(Context context, final Set<String> tagSet, final TagAliasCallback callback) {
		final Set<String> kept = tagSet == null ? null
				: Collections.unmodifiableSet(new LinkedHashSet<String>(tagSet));
		tags = kept;
		if (callback != null) {
			// The callback always gets result 0 with the tags as given, posted to the main looper,
			// whereas the real SDK registers tags with its server and can report error codes.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, null, kept);
				}
			});
		}
	}
}
