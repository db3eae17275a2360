/*
 * Foreground service that keeps the intersection geofences registered while it runs. onCreate
 * builds the TencentGeofenceManager and posts the foreground notification before any start command
 * is handled. Each onStartCommand fetches the intersection list through NavigationRuSiteManager;
 * when the list arrives, the old fences are cleared and one 50 m fence is added per entry. A fence
 * hit is broadcast as ACTION_TRIGGER_GEOFENCE with the RSU id. onDestroy removes the fences, stops
 * the manager and drops the notification.
 */
package com.tencent.navi.fence;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tencent.navi.R;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.tencentgeofence.TencentGeofence;
import com.tencent.navi.tencentgeofence.TencentGeofenceManager;
import com.tencent.navi.utils.NavigatorLog;

import java.util.List;

public class GeofenceService extends Service {

    private static final String TAG = GeofenceService.class.getSimpleName();
    public static final String ACTION_TRIGGER_GEOFENCE = "com.tencent.map.geolocation.navigation";
    public static final String KEY_GEOFENCE_INTERSECTION = "KEY_GEOFENCE_INTERSECTION";
    private TencentGeofenceManager mTencentGeofenceManager;
    private static final int NOTIFICATION_ID = 1001;

    public GeofenceService() {
    }
    /**
     * Starts the service unbound. It keeps running until stopMe calls stopService or the system
     * ends it.
     */
    public static void startMe(Context context) {
        context.startService(new Intent(context, GeofenceService.class));
    }

    public static void stopMe(Context context) {
        context.stopService(new Intent(context, GeofenceService.class));
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mTencentGeofenceManager = new TencentGeofenceManager(this);
        Notification notification = createForegroundNotification();
        // Posts notification id 1001 and marks the service as foreground, which gives it higher
        // priority with the system while fences are active.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means a system restart with no command; the new manager has no fences, so
        // the fence fetch still runs in that case.
        if (intent == null) {
            NavigatorLog.d(TAG, "restarted without intent, fetching fences again");
        }
        // Every start command fetches again and replaces the earlier fences, so repeated starts
        // do not register duplicates.
        NavigationRuSiteManager.getInstance().getIntersectionLocationEntities(new IBaseListener<List<IntersectionLocationEntity>>() {
            @Override
            public void onSuccess(List<IntersectionLocationEntity> intersectionLocationEntities) {
                NavigatorLog.d(TAG, "围栏添加任务执行中，围栏总个数：" + intersectionLocationEntities.size());
                // Runs inside the asynchronous callback, after onStartCommand has already
                // returned.
                mTencentGeofenceManager.removeAllFences();
                for (IntersectionLocationEntity intersectionLocationEntity : intersectionLocationEntities) {
                    doAddFence(intersectionLocationEntity);
                }
            }

            @Override
            public void onError(BaseException e) {

            }
        });

        // The base implementation returns START_STICKY, so the system may recreate the service
        // after killing it.
        return super.onStartCommand(intent, flags, startId);


    }

    private void doAddFence(IntersectionLocationEntity intersectionLocationEntity) {
        NavigatorLog.d(TAG, "围栏添加任务执行中，已添加" + intersectionLocationEntity.toString());
        // Unlike in GeofenceManager, the radius here is fixed at 50 and the entry's limit is not
        // used. The duration 1000*60*60*24 comes to 86,400,000.
        TencentGeofence fence = new TencentGeofence.Builder()
                // 设置围栏的标识
                .setTag(intersectionLocationEntity.getRsuid())
                // 设置围栏的圆心坐标和半径
                .setCircularRegion(intersectionLocationEntity.getLatitude(), intersectionLocationEntity.getLongitude(), 50f)
                // 设置围栏的过期时间
                .setExpirationDuration(1000 * 60 * 60 * 24)
                // 构造围栏
                .build();

        // 创建 PendingIntent
        Intent intent = new Intent(ACTION_TRIGGER_GEOFENCE);
        intent.setPackage(getPackageName());
        intent.putExtra(KEY_GEOFENCE_INTERSECTION, intersectionLocationEntity.getRsuid());
        // A random request code from 0 to 9,999,999 keeps each fence's PendingIntent distinct,
        // because intents that differ only in extras would otherwise share one.
        int id = (int) (Math.random() * 10000000);
        PendingIntent pendingIntent = null;
        // Android 12 and later require an explicit mutability flag on every PendingIntent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, id,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, id,
                    intent, PendingIntent.FLAG_MUTABLE);
        }

        // 添加围栏，触发围栏行为时通过 PendingIntent 的方式唤起 App 和传递数据
        mTencentGeofenceManager.addFence(fence, pendingIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fences are removed before stop is called, and the final stopForeground(true) also takes
        // down the notification.
        if (mTencentGeofenceManager != null) {
            // 移除所有围栏
            mTencentGeofenceManager.removeAllFences();
            // 停止围栏服务
            mTencentGeofenceManager.stop();
        }
        // 断开与通知的绑定
        stopForeground(true);
    }

    /**
     * 创建通知
     */
    private Notification createForegroundNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from Android 8, and below that the builder ignores the
        // channel id. Creating a channel id that already exists keeps its original importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("notification_channel_id_01",
                    "Navigation Foreground Service Notification",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Channel description");
            // The pattern is in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "notification_channel_id_01");
        builder.setSmallIcon(R.mipmap.default_notification_icon);              // required
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.navigator_notification_work));
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by start and stop.
        return null;
    }
}
