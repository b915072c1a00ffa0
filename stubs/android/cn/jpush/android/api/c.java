/*
 * Small stand-in for the JPush Android SDK, written for this project: the intent action and extra
 * names that util/MyReceiver reads under their obfuscated field names (in the real SDK they are
 * the JPushInterface ACTION_* and EXTRA_* constants named in the comments).
 */
package cn.jpush.android.api;

public class c {

	/** ACTION_REGISTRATION_ID */
	public static final String b = "cn.jpush.android.intent.REGISTRATION";
	/** EXTRA_REGISTRATION_ID */
	public static final String m = "cn.jpush.android.REGISTRATION_ID";
	/** ACTION_MESSAGE_RECEIVED */
	public static final String f = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** EXTRA_MESSAGE */
	public static final String u = "cn.jpush.android.MESSAGE";
	/** ACTION_NOTIFICATION_RECEIVED */
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** EXTRA_NOTIFICATION_ID (an int extra) */
	public static final String y = "cn.jpush.android.NOTIFICATION_ID";
	/** ACTION_NOTIFICATION_OPENED */
	public static final String h_2 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** ACTION_RICHPUSH_CALLBACK */
	public static final String F = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	/** EXTRA_EXTRA */
	public static final String x = "cn.jpush.android.EXTRA";
	/** ACTION_CONNECTION_CHANGE */
	public static final String a_3 = "cn.jpush.android.intent.CONNECTION";
	/** EXTRA_CONNECTION_CHANGE (a boolean extra) */
	public static final String l_2 = "cn.jpush.android.CONNECTION_CHANGE";
}
