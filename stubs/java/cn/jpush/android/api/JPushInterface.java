// Stands in for JPush's cn.jpush.android.api.JPushInterface (the push service). There is no push
// server: init and setAlias do nothing. The action and extra names are the ones the manifest's
// JPushReceiver filter uses, so a broadcast sent the way the push service sends it reaches it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Broadcast when the user opens a push notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The push's JSON extras. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    /** callback is never called here; callers pass null. */
    public static void setAlias(Context context, String alias, Object callback) {
    }
}
