/*
 * Receives JPush broadcasts and branches on the intent action; every action is logged, and only a
 * received custom message leads to further work. processCustomMessage parses the message's JSON
 * extras and builds a Bundle with message_id and cate_id taken from url_id and cate_id. It then
 * posts cate_id as a ReceverEvent on EventBus and, depending on cate_id, may start a detail
 * activity, a WebActivity, or a Navigation deep link into the fam or org graph. printBundle only
 * renders the extras for the log. No state is kept between broadcasts.
 */
package net.dravelor.lixing.ui.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import androidx.navigation.NavDeepLinkBuilder;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.MessageLeageDel2Activity;
import net.dravelor.lixing.ui.activity.MessageLeageDelActivity;
import net.dravelor.lixing.ui.activity.MessageTeamDelActivity;
import net.dravelor.lixing.ui.activity.WebActivity;
import net.dravelor.lixing.ui.bean.ReceverEvent;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.train.OrgIndexActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "推送通知";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before any branch, so a null extras bundle throws here; the catch
            // below logs it and no branch runs.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // REGISTRATION only logs the registration id delivered by the SDK.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()))
            {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The only branch that acts on the payload; every other branch just logs.
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                // strTitle reads the ALERT extra and strContent the content-title extra; both are
                // only logged.
                String strTitle = bundle.getString("cn.jpush.android.ALERT");
                String strContent = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                Log.d(TAG, "strTitle" + strTitle);
                Log.d(TAG, "strContent" + strContent);
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt gives 0 if the id extra is missing.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // No screen is started for an opened notification.
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Catches any exception from the branches and from processCustomMessage, including a
            // NumberFormatException from a non-numeric url_id or cate_id, so no Exception escapes
            // onReceive.
            e.printStackTrace();
            Log.d(TAG, "抛出异常：" + e.getMessage());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Bundle.getString returns null for non-String values, so the int and boolean keys use
        // their typed getters. Example: EXTRA {"cate_id":"3","url_id":"12"} adds the lines
        // "key:cn.jpush.android.EXTRA, value: [cate_id - 3]" and "... [url_id - 12]".
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.e(TAG, "This message has no Extra data");
                    // An empty EXTRA adds no line, and the loop moves on to the next key.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed EXTRA adds no line and does not stop the loop.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read as a String; a non-String value prints as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        // Both values may be null; only extras drives the routing below.
        final String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "收到了自定义消息--------->:message：" + message);
        Log.d(TAG, "收到了自定义消息@@消息extra是extras：" + extras);
        Intent msgIntent;
        // Null or empty extras do nothing.
        if (!TextUtils.isEmpty(extras)) {
            // Unparseable extras throw to the outer catch, which logs "push json is fail"; an
            // empty object such as {} returns without effect.
            try {
                //透传消息
                if (new JSONObject(extras).length() <= 0) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    // getString throws JSONException when the key is missing, and Android's
                    // org.json coerces a numeric value to its string, so both "3" and 3 route to
                    // case "3".
                    String id = jsonObject.getString("cate_id");
                    Log.d(TAG, "cate_id" + "");
                    final Bundle bundle1 = new Bundle();
                    // Both ids must parse as ints. Otherwise Integer.parseInt throws
                    // NumberFormatException, which none of the JSONException catches here take, so
                    // it reaches onReceive's catch before any event is posted.
                    bundle1.putInt("message_id", Integer.parseInt(jsonObject.getString("url_id")));
                    bundle1.putInt("cate_id", Integer.parseInt(jsonObject.getString("cate_id")));
                    // Each handled case posts cate_id as a ReceverEvent on EventBus before any
                    // navigation, so subscribers see the event even if starting the screen fails.
                    // Unlisted ids do nothing.
                    switch (id) {
                        // Cases 1 and 8 open MessageLeageDelActivity with message_id and cate_id
                        // as extras.
                        case "1":
                        case "8":
                            try {
                                EventBus.getDefault().post(new ReceverEvent(Integer.parseInt(jsonObject.getString("cate_id"))));
                                msgIntent = new Intent(context, MessageLeageDelActivity.class).putExtras(bundle1);

                                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity
                                // from a non-Activity context such as a receiver's; Android throws
                                // without it.
                                msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                //发送消息到app
                                context.startActivity(msgIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case "2":
                        case "6":
                        case "7":
                        case "9":
                            try {
                                EventBus.getDefault().post(new ReceverEvent(Integer.parseInt(jsonObject.getString("cate_id"))));
                                // The page id comes from url_id, and the bundle carries url and
                                // title for WebActivity alongside message_id and cate_id.
                                String url = "http://www.news-site.example/index/index/message?id=" + Integer.parseInt(jsonObject.getString("url_id"));
                                bundle1.putString("url", url);
                                bundle1.putString("title", "消息详情");
                                msgIntent = new Intent(context, WebActivity.class).putExtras(bundle1);
                                msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(msgIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 3 opens MessageTeamDelActivity with the same two int extras.
                        case "3":
                            try {
                                EventBus.getDefault().post(new ReceverEvent(Integer.parseInt(jsonObject.getString("cate_id"))));
                                msgIntent = new Intent(context, MessageTeamDelActivity.class).putExtras(bundle1);

                                msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                //发送消息到app
                                context.startActivity(msgIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 4 opens MessageLeageDel2Activity with the same two int extras.
                        case "4":
                            try {
                                EventBus.getDefault().post(new ReceverEvent(Integer.parseInt(jsonObject.getString("cate_id"))));
                                msgIntent = new Intent(context, MessageLeageDel2Activity.class).putExtras(bundle1);

                                msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                //发送消息到app
                                context.startActivity(msgIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Cases 10 and 11 only post the event and open no screen.
                        case "10":
                        case "11":
                            try {
                                EventBus.getDefault().post(new ReceverEvent(Integer.parseInt(jsonObject.getString("cate_id"))));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Case 14 adds url_id as the String argument "id" next to the int extras,
                        // and builds a back stack of FamIndexActivity hosting nav_fam at
                        // famNoticeDetailFragment.
                        case "14":
                            //消息id，点击跳转公告详情
                            try {
                                EventBus.getDefault().post(new ReceverEvent(Integer.parseInt(jsonObject.getString("cate_id"))));
                                bundle1.putString("id", jsonObject.getString("url_id"));
                                // notice screens are fragments: opened through their host's graph
                                new NavDeepLinkBuilder(context).setComponentName(FamIndexActivity.class).setGraph(R.navigation.nav_fam)
                                        .setDestination(R.id.famNoticeDetailFragment).setArguments(bundle1).createTaskStackBuilder().startActivities();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "15":
                            // id is "15" in this case, so the event carries 15.
                            EventBus.getDefault().post(new ReceverEvent(Integer.parseInt(id)));
                            // Opens this screen without the bundle.
                            new NavDeepLinkBuilder(context).setComponentName(FamIndexActivity.class).setGraph(R.navigation.nav_fam)
                                    .setDestination(R.id.famGradeNoticeFragment).createTaskStackBuilder().startActivities();
                            break;
                        // Case 16 mirrors case 14 but targets OrgIndexActivity, the nav_org graph
                        // and orgNoticeDetailFragment.
                        case "16":
                            //消息id，点击跳转公告详情
                            try {
                                EventBus.getDefault().post(new ReceverEvent(Integer.parseInt(jsonObject.getString("cate_id"))));
                                bundle1.putString("id", jsonObject.getString("url_id"));
                                new NavDeepLinkBuilder(context).setComponentName(OrgIndexActivity.class).setGraph(R.navigation.nav_org)
                                        .setDestination(R.id.orgNoticeDetailFragment).setArguments(bundle1).createTaskStackBuilder().startActivities();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                    }

                } catch (JSONException e) {
                    // A missing cate_id or url_id lands here, and the message is dropped before
                    // any event is posted.
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "push json is fail");
            }
        }
    }
}
