/*
 * Handles push broadcasts: most actions are only logged, but a tapped notification opens a screen.
 * createLeaderIntent turns the push's extra JSON into an intent for the leader info detail screen,
 * and onReceive uses it when a user is logged in. Otherwise onReceive starts the app's launcher
 * activity and passes the raw push bundle along as the jpush extra.
 */
package com.ixsatia.teacherhelper.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.leader.LeaderInfoDetailActivity;
import com.ixsatia.teacherhelper.util.InputUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {


    /**
     * 根据推送附加数据创建领导信息详情页的 Intent
     */
    public static Intent createLeaderIntent(Context context, Bundle bundle) {
        // Returns null for a missing bundle, an empty extra, malformed JSON, a missing type or id,
        // a non-numeric type, or any type other than 2. For example, {"type":"2","id":"15"} yields
        // an intent whose arg_id is InputUtils.parseIntSafe("15") and whose arg_isSend is false.
        if (bundle != null) {
            String extraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.info("extra json=====" + extraString);

            if (!TextUtils.isEmpty(extraString)) {
                try {
                    JSONObject json = new JSONObject(extraString);

                    // type is read as a string and then parsed, so a non-numeric value throws
                    // NumberFormatException, which is caught below.
                    int msgType = Integer.parseInt(json.getString("type"));
                    if (msgType == 2) {
                        Intent intent = new Intent(context, LeaderInfoDetailActivity.class);
                        intent.putExtra("arg_id", InputUtils.parseIntSafe(json.getString("id"))).putExtra("arg_isSend", false);
                        return intent;
                    }

                } catch (JSONException ex) {
                    Logger.logThrowable(ex);
                } catch (NumberFormatException ex) {
                    Logger.logThrowable(ex);
                }
            }

        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                if (bundle != null) {
                    bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Logger.info("[MyReceiver] ACTION_MESSAGE_RECEIVED");
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                if (bundle != null) {
                    Logger.info("[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.info("[MyReceiver] 用户点击打开了通知");

                // Only a logged-in user goes straight to the detail screen, and a push whose data
                // yields no intent is dropped without opening anything.
                if (UserSession.isLoggedIn()) {
                    Intent i = createLeaderIntent(context, bundle);
                    if (i != null) {
                        // A receiver's context is not an activity, so NEW_TASK is needed to start
                        // one. CLEAR_TOP reuses a detail screen already in the task by closing the
                        // activities above it.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }

                } else {
                    // 未登录时打开应用启动页，并带上推送数据
                    Intent launchIntent =
                            context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    launchIntent.putExtra("jpush", bundle);
                    context.startActivity(launchIntent);
                }


            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                if (bundle != null) {
                    Logger.info("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
                }

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // A missing connection extra is treated as disconnected.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.info("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.info("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    }

}
