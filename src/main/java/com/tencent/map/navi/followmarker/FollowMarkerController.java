package com.tencent.map.navi.followmarker;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteAttachedPoint;
import com.tencent.map.navi.car.BackupRouteBubbleConfig;

import java.util.List;

/**
 * Keeps the backup routes' bubbles in step with the routes, the location and the camera.
 */
public interface FollowMarkerController {
    void setNightMode(boolean isNight);

    /**
     * The order is top, left, bottom, right, not Android's usual left, top, right, bottom.
     */
    void setPadding(int top, int left, int bottom, int right);

    void setMarkerClickListener(FollowMarkerProxy.MarkerClickListener listener);

    void setBubbleConfig(BackupRouteBubbleConfig config);

    void setEnabled(boolean enabled);

    /**
     * Routes are handed in as a list together with a key.
     */
    void setRoutes(List<Route> routeList, String key);

    void selectRoute(String routeID);

    void setBackupRoute(RouteAttachedPoint backupRoute);

    void clear();
}
