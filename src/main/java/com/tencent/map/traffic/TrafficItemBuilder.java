package com.tencent.map.traffic;

import com.tencent.map.ama.data.route.RouteTrafficEvent;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import navi.util.GeoUtil;

/**
 * Turns a route's traffic events into traffic items (each with its length along the route) and
 * the colour spans of the route line.
 */
public class TrafficItemBuilder {

    /**
     * Fills items, points (the route's), colors and indexes (see TrafficPolylineHelper) and returns
     * the route's length in metres; 0 when the route has fewer than two points.
     */
    public static int build(ArrayList<LatLng> routePoints, List<RouteTrafficEvent> events,
            ArrayList<TrafficItem> items, ArrayList<LatLng> points, ArrayList<Integer> colors,
            ArrayList<Integer> indexes) {
        if (routePoints == null || routePoints.size() < 2) {
            return 0;
        }
        // points receives the whole route even when no event is valid.
        points.addAll(routePoints);
        int last = routePoints.size() - 1;
        if (events != null) {
            for (RouteTrafficEvent event : events) {
                // Events outside the route or without forward length are dropped. With 10 points,
                // 3→3 and 8→12 are both skipped.
                if (event == null || event.fromIndex < 0 || event.toIndex > last || event.toIndex <= event.fromIndex) {
                    continue;
                }
                TrafficItem item = new TrafficItem();
                item.setFromIndex(event.fromIndex);
                item.setToIndex(event.toIndex);
                item.setTraffic(event.status);
                item.setDistance(length(routePoints, event.fromIndex, event.toIndex));
                items.add(item);
            }
        }
        // Spans are built from the whole items list, including any items it held before this call.
        TrafficPolylineHelper.buildFromTrafficItems(routePoints, items, colors, indexes);
        return length(routePoints, 0, last);
    }

    private static int length(ArrayList<LatLng> points, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += GeoUtil.distance(points.get(i), points.get(i + 1));
        }
        // Rounded to whole metres once, after summing, so short steps do not each lose their
        // fraction.
        return (int) Math.round(sum);
    }
}
