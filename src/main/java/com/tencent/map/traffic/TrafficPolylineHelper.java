package com.tencent.map.traffic;

import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a route's traffic into the spans its line is coloured by: for each span its status
 * (0 smooth, 1 slow, 2 very slow, 3 unknown, 4 jam) and the index of its first route point.
 * Parts of the route no traffic section covers are unknown.
 */
public class TrafficPolylineHelper {
    private static final int UNKNOWN = 3;

    public static void buildFromTrafficItems(ArrayList<LatLng> points, List<TrafficItem> items,
                                             ArrayList<Integer> statuses, ArrayList<Integer> indexes) {
        ArrayList<Integer> triples = new ArrayList<>();
        for (TrafficItem item : items) {
            if (item != null) {
                triples.add(item.getFromIndex());
                triples.add(item.getToIndex());
                triples.add(item.getTraffic());
            }
        }
        buildFromTrafficIndex(points, triples, statuses, indexes);
    }

    /** trafficIndex holds triples: from point index, to point index, status. */
    public static void buildFromTrafficIndex(ArrayList<LatLng> points, List<Integer> trafficIndex,
                                             ArrayList<Integer> statuses, ArrayList<Integer> indexes) {
        // Fewer than two points give no span, and a null list counts as none.
        int last = points == null ? 0 : points.size() - 1;
        if (last < 1) {
            return;
        }
        int covered = 0;
        if (trafficIndex != null) {
            // A trailing partial triple is ignored.
            for (int i = 0; i + 2 < trafficIndex.size(); i += 3) {
                // A section is clipped to start where the last one ended, so spans only move
                // forward and sections out of route order lose their overlap.
                int from = Math.max(trafficIndex.get(i), covered);
                int to = Math.min(trafficIndex.get(i + 1), last);
                if (to <= from) {
                    continue;
                }
                // A gap before a section is filled as unknown.
                if (from > covered) {
                    addSpan(UNKNOWN, covered, statuses, indexes);
                }
                addSpan(trafficIndex.get(i + 2), from, statuses, indexes);
                covered = to;
            }
        }
        // The tail after the last section is unknown. For example, 11 points with one section 2→6
        // give unknown from 0, the status from 2, and unknown from 6.
        if (covered < last) {
            addSpan(UNKNOWN, covered, statuses, indexes);
        }
    }

    private static void addSpan(int status, int from, ArrayList<Integer> statuses, ArrayList<Integer> indexes) {
        // a span of the same status as the one before just goes on
        if (!statuses.isEmpty() && statuses.get(statuses.size() - 1) == status) {
            return;
        }
        statuses.add(status);
        // indexes grows with statuses, so the two lists always have the same length.
        indexes.add(from);
    }
}
