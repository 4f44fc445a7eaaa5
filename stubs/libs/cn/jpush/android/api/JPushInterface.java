/* Stand-in for JPush's JPushInterface (cn.jpush.android.api), written for this project from its
 * callers: ui/login/LoginFragment (getRegistrationID), ui/recevier/TagAliasOperatorHelper (the
 * alias) and ui/recevier/MyReceiver (the broadcasts and extras it reads). A push service with no
 * network: the registration id is made once per install, the alias is kept on the device in
 * place of the push server, and pushes arrive only through the delivery hooks below, which
 * broadcast to the app's receiver the way the push service does. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    private JPushInterface() {
    }

    /** The device's registration id: 19 hex digits, made on first use and kept for the install. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    /**
     * Stores the alias at once and ignores sequence, with no result reported, unlike JPush, which
     * sets it asynchronously and reports through the app's JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        if (alias == null || alias.isEmpty()) {
            Log.w(TAG, "setAlias #" + sequence + ": empty alias ignored");
            return;
        }
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
    }

    /** Stand-in hook: the alias the push server would hold for this device, or null. */
    public static String currentAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    /**
     * Stand-in delivery hook: the push service hands the app a custom (pass-through) message,
     * broadcast as ACTION_MESSAGE_RECEIVED to the app's receiver.
     *
     * @param extrasJson the message's extra fields as a JSON object text, or null
     */
    public static void deliverMessage(Context context, String message, String extrasJson) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (extrasJson != null) {
            intent.putExtra(EXTRA_EXTRA, extrasJson);
        }
        broadcast(context, intent);
    }

    /** Stand-in delivery hook: the user taps a notification, broadcast as ACTION_NOTIFICATION_OPENED. */
    public static void openNotification(Context context, int notificationId, String title, String alert,
                                        String extrasJson) {
        broadcast(context,
                notificationIntent(ACTION_NOTIFICATION_OPENED, notificationId, title, alert, extrasJson));
    }

    private static Intent notificationIntent(String action, int id, String title, String alert,
                                             String extrasJson) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        if (extrasJson != null) {
            intent.putExtra(EXTRA_EXTRA, extrasJson);
        }
        return intent;
    }

    private static void broadcast(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
