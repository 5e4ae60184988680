// Stand-in for cn.jpush.android.api.JPushInterface (JPush SDK, not served here).
// Own code written from the callers: no push server is reached. init, the registration id and the alias are kept
// locally (SharedPreferences), and events reach the app's JPushMessageService subclass the way the SDK hands them
// over: an Intent (action ACTION_SERVICE_MESSAGE, category = the app's package) started on the service the
// manifest declares for that action. deliverCustomMessage / deliverNotificationOpened hand a received message in.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_SERVICE_MESSAGE = "cn.jpush.android.intent.SERVICE_MESSAGE";

    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";

    public static final String EVENT_MESSAGE = "message";
    public static final String EVENT_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_CONNECTION = "connection";
    public static final String EVENT_ALIAS = "alias";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";
    private static boolean debug;

    /** When on, every hand-over to the service is logged. */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Creates (once) and keeps the registration id, then reports registration and connection to the service. */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs(context).edit().putString("registration_id", id).apply();
        }
        deliver(context, event(EVENT_REGISTER).putExtra(EXTRA_REGISTRATION_ID, id));
        deliver(context, event(EVENT_CONNECTION).putExtra(EXTRA_CONNECTED, true));
    }

    /** The id made by init, or "" before init. */
    public static String getRegistrationID(Context context) {
        if (context == null) return "";
        return prefs(context).getString("registration_id", "");
    }

    /** Keeps the alias and reports the result (error code 0) to the service's onAliasOperatorResult. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (context == null) return;
        prefs(context).edit().putString("alias", alias).apply();
        deliver(context, event(EVENT_ALIAS).putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ERROR_CODE, 0));
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    /** Hands a received custom message (its body is `message`) to the service's onMessage. */
    public static boolean deliverCustomMessage(Context context, String message, String extra) {
        return deliver(context, event(EVENT_MESSAGE).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extra)
                .putExtra(EXTRA_MSG_ID, UUID.randomUUID().toString()));
    }

    /** Hands the opening of a notification to the service's onNotifyMessageOpened. */
    public static boolean deliverNotificationOpened(Context context, String title, String content, String extras) {
        return deliver(context, event(EVENT_NOTIFICATION_OPENED).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MESSAGE, content).putExtra(EXTRA_EXTRA, extras)
                .putExtra(EXTRA_MSG_ID, UUID.randomUUID().toString()));
    }

    private static Intent event(String name) {
        return new Intent(ACTION_SERVICE_MESSAGE).putExtra(EXTRA_EVENT, name);
    }

    /** Starts every service of this app declared for ACTION_SERVICE_MESSAGE with the event; false if none is. */
    private static boolean deliver(Context context, Intent intent) {
        String pkg = context.getPackageName();
        intent.setPackage(pkg).addCategory(pkg);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            Log.w(TAG, "no service declared for " + ACTION_SERVICE_MESSAGE);
            return false;
        }
        if (debug) Log.d(TAG, "deliver " + intent.getStringExtra(EXTRA_EVENT) + " " + intent.getExtras());
        boolean started = false;
        for (ResolveInfo info : services) {
            Intent explicit = new Intent(intent)
                    .setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            try {
                started |= context.startService(explicit) != null;
            } catch (RuntimeException e) {
                Log.w(TAG, "could not start " + info.serviceInfo.name, e);
            }
        }
        return started;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
