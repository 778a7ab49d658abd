/* Stand-in for JPush's Android client (not served; push service out of reach): the broadcast action and
   extra names the app's receiver and manifest filter on, and the start-up calls. No push connection is
   made, so no registration id is ever issued. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    /** The custom JSON a notification carries. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here; JPush's real init starts its push service, so in this stub no
     * registration or message ever arrives.
     */
    public static void init(Context context) {
    }

    /** Empty: without the push service no id is ever registered, and callers fall back on their cached id. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
