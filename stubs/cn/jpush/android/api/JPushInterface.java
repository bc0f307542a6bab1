/* Stand-in for the JPush push SDK: no push service here. It keeps whether push is stopped, reports alias/tags as set, and
 * openNotification hands a message to the app as the service does when the user opens a notification (nothing while stopped). */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
        context.getSharedPreferences("jpush", 0).edit().putBoolean("stopped", false).commit();
    }

    public static void stopPush(Context context) {
        context.getSharedPreferences("jpush", 0).edit().putBoolean("stopped", true).commit();
    }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences("jpush", 0).getBoolean("stopped", false);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(0, alias, tags);
    }

    public static void openNotification(Context context, String alert, String extra) {
        if (isPushStopped(context)) return;
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extra));
    }
}
