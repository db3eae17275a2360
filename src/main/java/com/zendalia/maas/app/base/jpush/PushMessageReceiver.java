/*
 * Receives JPush SDK callbacks and turns custom messages into local notifications that open app
 * screens. onMessage rebroadcasts each custom message. It then scans the message's extra string
 * for the digits 1 to 5 and, through NotificationHelper, shows one notification per matching
 * digit. Every type except 3 gets a PendingIntent from createPendingIntent. A tap on an SDK-shown
 * notification reaches onNotifyMessageOpened, which opens TestPushActivity with the title and
 * content. Tag, alias and mobile-number results go to the TagAliasOperatorHelper singleton before
 * the superclass, and most other callbacks only log.
 */
package com.zendalia.maas.app.base.jpush;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.zendalia.maas.app.base.utils.NotificationHelper;
import com.zendalia.maas.app.module.order.activity.OrderActivity;
import com.zendalia.maas.app.module.rentcar.activity.PlanAttendanceActivity;

public class PushMessageReceiver extends JPushMessageReceiver {

    /**
     * Tag for every debug log line written by these callbacks.
     */
    private static final String TAG = "JPush";

    /**
     * Both branches use request code 1001, so every notification built here shares one
     * PendingIntent slot; FLAG_UPDATE_CURRENT gives it the newest message's extras (tabIndex). On
     * Android 12 and later the intent is immutable; earlier versions use a one-shot intent instead.
     */
    private PendingIntent createPendingIntent(Context context, Intent intent) {
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * 自定义消息推送
     * @param context 上下文
     * @param cmdMessage message
     */
    @Override
    public void onMessage(Context context, CustomMessage cmdMessage) {
        LogUtils.dTag(TAG, "[onMessage] " + cmdMessage);
        // This broadcast goes out for every custom message, before and regardless of the type
        // checks, and listeners read the body from the "msg" extra.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("msg", cmdMessage.message);
        context.sendBroadcast(intent);
        // The checks below are separate ifs matched by substring anywhere in the extra, so an
        // extra such as "1,2" shows two notifications, one per digit.
        String messageType = cmdMessage.extra;
        // extra 中包含的类型编号（1~5）决定通知点击后的跳转页面
        if(messageType.contains("1")) {
            // Type 1 opens PlanAttendanceActivity, while types 2, 4 and 5 all open OrderActivity.
            Intent jumpIntent = new Intent(context, PlanAttendanceActivity.class);
            PendingIntent pendingIntent = createPendingIntent(context, jumpIntent);
            NotificationHelper.INSTANCE.showNotification(context, pendingIntent, cmdMessage.title, cmdMessage.message);
        }
        if(messageType.contains("2")) {
            // Type 2 adds no tabIndex extra, unlike types 4 and 5.
            Intent jumpIntent = new Intent(context, OrderActivity.class);
            PendingIntent pendingIntent = createPendingIntent(context, jumpIntent);
            NotificationHelper.INSTANCE.showNotification(context, pendingIntent, cmdMessage.title, cmdMessage.message);
        }
        if(messageType.contains("3")) {
            // Type 3 uses the NotificationHelper overload without a PendingIntent, so this code
            // sets no screen to open on tap.
            NotificationHelper.INSTANCE.showNotification(context, cmdMessage.title, cmdMessage.message);
        }
        if(messageType.contains("4")) {
            Intent jumpIntent = new Intent(context, OrderActivity.class);
            // Types 4 and 5 differ only in the tabIndex they pass, 2 and 4.
            jumpIntent.putExtra("tabIndex", 2);
            PendingIntent pendingIntent = createPendingIntent(context, jumpIntent);
            NotificationHelper.INSTANCE.showNotification(context, pendingIntent, cmdMessage.title, cmdMessage.message);
        }
        if(messageType.contains("5")) {
            Intent jumpIntent = new Intent(context, OrderActivity.class);
            jumpIntent.putExtra("tabIndex", 4);
            PendingIntent pendingIntent = createPendingIntent(context, jumpIntent);
            NotificationHelper.INSTANCE.showNotification(context, pendingIntent, cmdMessage.title, cmdMessage.message);
        }
    }

    /**
     * 在用户点击对应推送消息时被运行
     * @param context 上下文
     * @param message message
     */
    @Override
    public void onNotifyMessageOpened(Context context, final NotificationMessage message) {
        LogUtils.dTag(TAG, "[onNotifyMessageOpened] " + message);
        try {
            //自定义打开通知的动作
            Intent notifyIntent = new Intent(context, TestPushActivity.class);
            // The bundle uses the same two extra keys that TestPushActivity reads, so a key
            // renamed here must be renamed there too.
            Bundle bundle = new Bundle();
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
            bundle.putString("cn.jpush.android.ALERT", message.notificationContent);
            notifyIntent.putExtras(bundle);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, and CLEAR_TOP finishes any activities above an existing TestPushActivity
            // in the task.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(notifyIntent);
        } catch (Throwable tr) {
            // Any failure while building or starting the activity is printed and swallowed, so the
            // SDK callback still returns normally.
            tr.printStackTrace();
        }
    }

    /**
     * 用户点击了通知栏的按钮
     * @param context 上下文
     * @param intent    通知栏的按钮点击事件的Intent
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtils.dTag(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // Button presses are told apart by the string under the JPush action-extra key, and every
        // branch below, known value or not, only logs.
        Bundle extras = intent.getExtras();
        String nActionExtra = extras.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            // With no action extra there is nothing to match, so the handler stops after logging.
            LogUtils.dTag(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")){
            //点击通知栏上的第一个按钮时，会被执行
            LogUtils.dTag(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")){
            //点击通知栏上的第二个按钮时，会被执行
            LogUtils.dTag(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if(nActionExtra.equals("my_extra3")){
            //点击通知栏上的第三个按钮时，会被执行
            LogUtils.dTag(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            LogUtils.dTag(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * 收到通知时的回调
     * @param context 上下文
     * @param message 通知内容
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Arrival and dismissal of notifications are only logged, and nothing else reacts to them
        // here.
        LogUtils.dTag(TAG, "[onNotifyMessageArrived] " + message);
    }

    /**
     * 通知被清除时会被运行
     * @param context 上下文
     * @param message 通知内容
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogUtils.dTag(TAG, "[onNotifyMessageDismiss] " + message);
    }

    /**
     * 注册成功回调，并携带注册ID
     * @param context       上下文
     * @param registrationId 注册ID
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtils.dTag(TAG, "[onRegister] " + registrationId);
        // The broadcast carries no extras, so its receivers learn that registration succeeded but
        // not the registration ID.
        Intent intent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(intent);
    }

    /**
     * 连接状态改变会回调此方法
     * @param context 上下文
     * @param b 是否已连接
     */
    @Override
    public void onConnected(Context context, boolean b) {
        // Only logs the connection flag, and nothing here reacts to a lost connection.
        LogUtils.dTag(TAG, "[onConnected] " + b);
    }

    //module相关指令下发结果会回调此方法

    /**
     * module相关指令下发结果会回调此方法
     * @param context       上下文
     * @param cmdMessage cmd消息
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.dTag(TAG, "[onCommandResult] " + cmdMessage);
    }

    //tag增删查改的操作会在此方法中回调结果

    /**
     * tag增删查改的操作会在此方法中回调结果
     * @param context     上下文
     * @param jPushMessage 结果
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Each operation-result callback first hands the result to the TagAliasOperatorHelper
        // singleton, then lets the superclass run its own handling.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context,jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    //查询某个tag与当前用户的绑定状态的操作会在此方法中回调结果

    /**
     * 查询某个tag与当前用户的绑定状态的操作会在此方法中回调结果
     * @param context     上下文
     * @param jPushMessage 结果
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Same forwarding order as the tag-operation result above.
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context,jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    //alias相关的操作会在此方法中回调结果

    /**
     * alias相关的操作会在此方法中回调结果
     * @param context       上下文
     * @param jPushMessage   结果
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context,jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);

    }

    //设置手机号码会在此方法中回调结果

    /**
     * 设置手机号码会在此方法中回调结果
     * @param context       上下文
     * @param jPushMessage   结果
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context,jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    //检测通知是否开启会在此方法中回调结果

    /**
     * 检测通知是否开启会在此方法中回调结果
     * @param context   上下文
     * @param orig      开关
     * @param resp      结果
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean orig, int resp) {
        // Unlike the operation-result callbacks, the superclass runs before the log line here.
        super.onNotificationSettingsCheck(context, orig, resp);
        LogUtils.dTag(TAG, "[onNotificationSettingsCheck] isOn:" + orig + ",source:" + resp);

    }
}
