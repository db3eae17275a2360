/*
 * Registers one circular geofence per intersection with a TencentGeofenceManager and passes
 * location fixes on to it. startAddFence starts the manager, then fetches the intersection list
 * asynchronously through NavigationRuSiteManager, which also caches the list for the receiver's
 * later lookups. Each entry becomes a fence tagged by its RSU id, whose PendingIntent broadcasts
 * ACTION_TRIGGER_GEOFENCE carrying that id. destroy removes the fences through the same manager.
 */
package com.tencent.navi.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.tencentgeofence.TencentGeofence;
import com.tencent.navi.tencentgeofence.TencentGeofenceManager;
import com.tencent.navi.utils.NavigatorLog;

import java.util.List;

public class GeofenceManager {
    private static final String TAG = GeofenceManager.class.getSimpleName();
    public static final String ACTION_TRIGGER_GEOFENCE = "com.tencent.map.geolocation.navigation";
    public static final String KEY_GEOFENCE_INTERSECTION = "KEY_GEOFENCE_INTERSECTION";
    private TencentGeofenceManager mTencentGeofenceManager;
    private static final int NOTIFICATION_ID = 1001;

    private Context context;

    public GeofenceManager(Context context) {
        this.context = context;
        mTencentGeofenceManager = new TencentGeofenceManager(context);
    }

    public void startAddFence() {
        mTencentGeofenceManager.start();
        NavigationRuSiteManager.getInstance().getIntersectionLocationEntities(new IBaseListener<List<IntersectionLocationEntity>>() {
            @Override
            public void onSuccess(List<IntersectionLocationEntity> intersectionLocationEntities) {
                NavigatorLog.d(TAG, "围栏添加任务执行中，围栏总个数：" + intersectionLocationEntities.size());
                for (IntersectionLocationEntity intersectionLocationEntity : intersectionLocationEntities) {
                    doAddFence(intersectionLocationEntity);
                }
            }

            // A failed fetch adds no fences and reports nothing to the caller.
            @Override
            public void onError(BaseException e) {

            }
        });

    }

    public void setTencentLocation(TencentLocation tencentLocation, int level, String description) {
        mTencentGeofenceManager.setTencentLocation(tencentLocation, level, description);
    }

    public void setTencentLocation(Location location) {
        mTencentGeofenceManager.setTencentLocation(location);
    }

    private void doAddFence(IntersectionLocationEntity intersectionLocationEntity) {
        NavigatorLog.d(TAG, "围栏添加任务执行中，已添加" + intersectionLocationEntity.toString());
        // The radius comes from the entity's limit. The duration is 1000*60*60*24 = 86,400,000,
        // which fits in an int.
        TencentGeofence fence = new TencentGeofence.Builder()
                // 设置围栏的标识
                .setTag(intersectionLocationEntity.getRsuid())
                // 设置围栏的圆心坐标和半径
                .setCircularRegion(intersectionLocationEntity.getLatitude(), intersectionLocationEntity.getLongitude(), intersectionLocationEntity.getLimit())
                // 设置围栏的过期时间
                .setExpirationDuration(1000 * 60 * 60 * 24)
                // 构造围栏
                .build();

        // 创建 PendingIntent
        Intent intent = new Intent(ACTION_TRIGGER_GEOFENCE);
        // Limits the broadcast to this app's own package, so it is delivered to the app's receiver
        // and not sent as an implicit broadcast.
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_GEOFENCE_INTERSECTION, intersectionLocationEntity.getRsuid());
        // PendingIntents built from intents that differ only in extras are told apart by request
        // code alone. A random code from 0 to 9,999,999 gives each fence its own PendingIntent, so
        // one RSU id does not replace another's.
        int id = (int) (Math.random() * 10000000);
        PendingIntent pendingIntent = null;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is passed
        // there; earlier versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, id,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, id,
                    intent, PendingIntent.FLAG_MUTABLE);
        }

        // 添加围栏，触发围栏行为时通过 PendingIntent 的方式唤起 App 和传递数据
        mTencentGeofenceManager.addFence(fence, pendingIntent);
    }

    /**
     * Removes the fences but does not stop the manager.
     */
    public void destroy() {
        if (mTencentGeofenceManager != null) {
            // 移除所有围栏
            mTencentGeofenceManager.removeAllFences();
        }
    }
}
