package com.tencent.map.navi.followmarker.helper;

import com.tencent.map.navi.followmarker.model.FollowMarkerInfo;

import java.util.ArrayList;

/**
 * Lays the backup routes' bubbles out so two do not hang the same way from nearby points.
 */
public class FollowMarkerLayoutHelper {

    /**
     * Order of preference: right-bottom, left-bottom, right-top, left-top.
     */
    private static final int[] DIRECTIONS = {8, 1, 4, 2};

    /**
     * Keeps the bubbles that have a point and gives each one direction of those its point allows
     * (flags 1 left-bottom, 2 left-top, 4 right-top, 8 right-bottom), each bubble taking one the
     * others have not taken where it can; the bearing turns nothing here, as screen points are
     * already projected with it.
     */
    public static ArrayList<FollowMarkerInfo> layoutMarkers(ArrayList<FollowMarkerInfo> infos, float bearing) {
        ArrayList<FollowMarkerInfo> laidOut = new ArrayList<FollowMarkerInfo>();
        int taken = 0;
        // Order matters: earlier bubbles get first pick of the free directions.
        for (FollowMarkerInfo info : infos) {
            if (info == null || info.point == null) {
                continue;
            }
            // A direction of 0 allows all four, since 15 is 1|2|4|8. For example, two such bubbles
            // get 8 and then 1.
            int allowed = info.point.direction == 0 ? 15 : info.point.direction;
            int chosen = 0;
            for (int direction : DIRECTIONS) {
                if ((allowed & direction) != 0 && (taken & direction) == 0) {
                    chosen = direction;
                    break;
                }
            }
            // Once every allowed direction is taken, the bubble shares the first allowed one. If
            // no bit among 1, 2, 4 or 8 is allowed, chosen stays 0.
            if (chosen == 0) {
                for (int direction : DIRECTIONS) {
                    if ((allowed & direction) != 0) {
                        chosen = direction;
                        break;
                    }
                }
            }
            taken |= chosen;
            // Overwrites the point's direction in place, so the caller's infos change as well.
            info.point.direction = chosen;
            laidOut.add(info);
        }
        return laidOut;
    }
}
