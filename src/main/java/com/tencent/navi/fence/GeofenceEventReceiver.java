/*
 * Turns a geofence broadcast into a bus event. It keeps only intents whose action is
 * ACTION_TRIGGER_GEOFENCE, reads the enter flag and the RSU id extra, and resolves that id against
 * NavigationRuSiteManager's cached list. It then posts a ReceiverFenceEntity on NavigatorBus.
 */
package com.tencent.navi.fence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.navi.utils.NavigatorLog;
import com.tencent.navi.utils.bus.NavigatorBus;

public class GeofenceEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NavigatorLog.e("onReceive");
        if (intent != null
                && GeofenceManager.ACTION_TRIGGER_GEOFENCE.equals(intent.getAction())) {
            // A missing extra reads as false, so the event is handled as leaving.
            boolean entering = intent.getBooleanExtra("entering", false);
            String intersection = intent.getStringExtra(GeofenceManager.KEY_GEOFENCE_INTERSECTION);
            IntersectionLocationEntity intersectionLocationEntity = NavigationRuSiteManager.getInstance().findIntersectionLocationByRSUID(intersection);
            // The lookup gives null for unknown ids and for every id until a fetch has filled the
            // cache; such events are dropped without a post.
            if (intersectionLocationEntity == null) {
                return;
            }
            ReceiverFenceEntity receiverFenceEntity = new ReceiverFenceEntity(entering, intersectionLocationEntity);
            if (entering) {
                NavigatorLog.d("围栏已进入，路口id：" + intersection);
            } else {
                NavigatorLog.d("围栏已离开，路口id：" + intersection);
            }
            NavigatorBus.getDefault().post(receiverFenceEntity);
        }
    }
}
