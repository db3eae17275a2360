// Stand-in for the JPush servers and the SDK's push process: what a push would carry is handed to
// the app's receiver (the one its manifest registers for RECEIVE_MESSAGE) as a broadcast.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public final class PushDelivery {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "cn.jpush.android.stand_in.KIND";
    static final String EXTRA_MESSAGE = "cn.jpush.android.stand_in.MESSAGE";
    static final String KIND_MESSAGE = "message";
    static final String KIND_NOTIFICATION_OPENED = "notificationOpened";

    private PushDelivery() {
    }

    /** A custom message arrives. */
    public static void deliver(Context context, CustomMessage message) {
        send(context, KIND_MESSAGE, message);
    }

    /** The user taps a notification the SDK showed. */
    public static void open(Context context, NotificationMessage message) {
        send(context, KIND_NOTIFICATION_OPENED, message);
    }

    private static void send(Context context, String kind, java.io.Serializable message) {
        Intent intent = new Intent(ACTION)
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_KIND, kind)
                .putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
