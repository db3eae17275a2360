package com.tencent.map.navi.followmarker.helper;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.navi.followmarker.model.FollowMarkerInfo;
import com.tencent.map.navi.followmarker.model.RouteSummary;

import navi.sdk.core.common.format.DistanceFormatter;

/**
 * Builds a backup route's bubble texts from the two routes' summaries and compares bubbles.
 */
public class FollowMarkerHelper {

    /** The backup route (target) against the current one (selected): time, distance, lights. */
    public static FollowMarkerInfo createInfo(RouteSummary selected, RouteSummary target) {
        FollowMarkerInfo info = new FollowMarkerInfo();
        // If either summary is null, the info comes back with none of its texts set.
        if (selected == null || target == null) {
            return info;
        }
        // The difference is backup minus current. For example, a backup at 25 against a current at
        // 30 gives -5, shown as "快5分钟".
        int minutes = target.time - selected.time;
        info.timeText = minutes == 0 ? "时间相近" : (minutes < 0 ? "快" : "慢") + Math.abs(minutes) + "分钟";
        int metres = target.distance - selected.distance;
        info.distanceText = metres == 0 ? "距离相同"
                : (metres < 0 ? "少" : "多") + DistanceFormatter.formatDistance(Math.abs(metres));
        // For example, 8 lights on the backup against 10 on the current route gives -2, shown as
        // "红绿灯少2个".
        int lights = target.trafficLights - selected.trafficLights;
        info.trafficText = lights == 0 ? "红绿灯相同" : "红绿灯" + (lights < 0 ? "少" : "多") + Math.abs(lights) + "个";
        return info;
    }

    /** The bubble belongs to route; without a route the bubble has no point to stand on. */
    public static FollowMarkerInfo applyRoute(Route route, FollowMarkerInfo info) {
        if (route == null) {
            // The routeId is kept and only the point is dropped, so layoutMarkers then skips this
            // bubble.
            info.point = null;
        } else {
            info.routeId = route.getRouteId();
        }
        return info;
    }

    public static boolean isEqualRoute(FollowMarkerInfo a, FollowMarkerInfo b) {
        // A null routeId never matches, not even another null.
        return a != null && b != null && a.routeId != null && a.routeId.equals(b.routeId);
    }

    /** Same place on the route. */
    public static boolean isEqualPosition(FollowMarkerInfo a, FollowMarkerInfo b) {
        // Neither a nor b may be null. Direction is compared too, so a bubble that layoutMarkers
        // has turned no longer counts as the same position.
        return a.point != null && b.point != null && a.point.index == b.point.index
                && a.point.direction == b.point.direction;
    }

    /** Same place and same texts. */
    public static boolean isEqualLocation(FollowMarkerInfo a, FollowMarkerInfo b) {
        return isEqualPosition(a, b) && a.getTimeText().equals(b.getTimeText())
                && a.getDistanceText().equals(b.getDistanceText()) && a.getTrafficText().equals(b.getTrafficText());
    }
}
