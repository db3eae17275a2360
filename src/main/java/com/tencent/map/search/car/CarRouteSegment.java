/*
 * Extends a route segment with car-only data: toll type and its text, guide POI lists, stations,
 * navigation info and display strings for maneuvers. Equality compares base fields plus the
 * keyPlaces and parkings lists element by element, and hashCode draws on fields that equality also
 * compares. setFeeType keeps feeInfo in step with feeType.
 */
package com.tencent.map.search.car;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.RouteGuidePoi;
import com.tencent.map.ama.data.route.car.RouteNavInfo;
import com.tencent.map.navi.data.RouteSegment;

import java.util.ArrayList;

public class CarRouteSegment extends RouteSegment {

    /**
     * Starts as free; assign through setFeeType so that feeInfo matches.
     */
    public int feeType = FEE_TYPE_FREE;

    /**
     * Derived text written only by setFeeType; assigning feeType directly leaves it unchanged.
     */
    public String feeInfo = "";

    public String entranceAction;

    public boolean isV1 = false;

    /**
     * A null list and an empty list count as different in equals.
     */
    public ArrayList<RouteGuidePoi> keyPlaces;

    public ArrayList<RouteGuidePoi> parkings;

    public String aliasName;

    /**
     * Defaults to "" so equals and hashCode can call methods on it; it must stay non-null, as must
     * accessorialInfo.
     */
    public String direction = "";

    public String accessorialInfo = "";

    public ArrayList<RouteGuidePoi> guideBoards;

    public int voiceFlag;

    private RouteNavInfo mNavInfo;

    public int buildingLength;

    /**
     * Chinese display strings for start, end, waypoint and each maneuver, such as turns, forks,
     * roundabouts, tunnels and toll stations.
     */
    public static final String ACTION_START = "起点";
    public static final String ACTION_END = "终点";
    public static final String ACTION_PASS = "途经点";
    public static final String ACTION_DRIVE_STRAIGHT = "直行";
    public static final String ACTION_YORK_LEFT = "进入左岔路";
    public static final String ACTION_YORK_SECONDLEFT = "进入左侧第二岔路";
    public static final String ACTION_YORK_MOSTLEFT = "进入最左侧岔路";
    public static final String ACTION_YORK_RIGHT = "进入右岔路";
    public static final String ACTION_YORK_SECONDRIGHT = "进入右侧第二岔路";
    public static final String ACTION_YORK_MOSTRIGHT = "进入最右侧岔路";
    public static final String ACTION_YORK_MIDDLE = "进入中间岔路";
    public static final String ACTION_FORWARD_RIGHT = "向右前方行驶";
    public static final String ACTION_FORWARD_LEFT = "向左前方行驶";
    public static final String ACTION_BACK_LEFT = "向左后方行驶";
    public static final String ACTION_BACK_RIGHT = "向右后方行驶";
    public static final String ACTION_TUNNEL = "隧道";
    public static final String ACTION_GALLERY = "地道";
    public static final String ACTION_TURN_LEFT = "左转";
    public static final String ACTION_TURN_LEFTBACK = "左后转";
    public static final String ACTION_TURN_METALEFT = "偏左转";
    public static final String ACTION_TURN_BACK = "左转调头";
    public static final String ACTION_TURN_RIGHT = "右转";
    public static final String ACTION_TURN_RIGHTBACK = "右后转";
    public static final String ACTION_TURN_METARIGHT = "偏右转";
    public static final String ACTION_TURN_RBACK = "右转调头";
    public static final String ACTION_ENTER_ROUND = "进入环岛";
    public static final String ACTION_EXIT_ROUND = "出环岛";
    public static final String ACTION_NEAR_LEFT = "靠左";
    public static final String ACTION_NEAR_RIGHT = "靠右";
    public static final String ACTION_ENTER_MAIN_ROAD = "进入主路";
    public static final String ACTION_ENTER_SECONDARY_ROAD = "进入辅路";
    public static final String ACTION_EXIT_MAIN_ROAD = "出主路";
    public static final String ACTION_TOLL = "收费站";

    /**
     * Toll codes read by setFeeType; any value other than 1 or 2 is handled as free.
     */
    public static final int FEE_TYPE_FREE = 0;
    /**
     * 全路段收费
     */
    public static final int FEE_TYPE_ALL = 1;
    /**
     * 部分路段收费
     */
    public static final int FEE_TYPE_PARTTIAL = 2;

    private static final int VERSION = 100;

    public ArrayList<Poi> serviceStation = new ArrayList<>();

    public ArrayList<Poi> gasStation = new ArrayList<>();

    @Override
    public int hashCode() {
        // Only fields that equals also compares are used here, so equal segments hash alike.
        // roadName has no default value, so a segment without one hashes it as 0.
        return Integer.valueOf(distance).hashCode() +
                Integer.valueOf(feeType).hashCode() +
                exitAction.hashCode() +
                (roadName != null ? roadName.hashCode() : 0) +
                direction.hashCode() +
                accessorialInfo.hashCode();
    }

    @Override
    public boolean equals(Object o) {

        // Null and objects of other types go to the base class, so a plain RouteSegment is judged
        // by its rules.
        if (o == null || !(o instanceof CarRouteSegment)) {
            return super.equals(o);
        } else {
            // Base fields compared are fee type, distance, startNum, accessorialInfo, exitAction,
            // direction, roadName and info; feeInfo, aliasName, guideBoards, voiceFlag, navigation
            // info, buildingLength and the station lists don't affect equality.
            CarRouteSegment seg = (CarRouteSegment) o;
            // 对比基础属性
            if (seg.feeType != feeType ||
                    seg.distance != distance ||
                    seg.startNum != startNum ||
                    !seg.accessorialInfo.equals(accessorialInfo) ||
                    !seg.exitAction
                            .equals(exitAction)
                    || !seg.direction.equals(direction) ||
                    !seg.roadName.equals(roadName) ||
                    !seg.info.equals(info)) {
                return false;
            }

            // keyPlaces对比
            if ((seg.keyPlaces == null) != (keyPlaces == null)) {
                return false;
            }
            if (seg.keyPlaces != null && keyPlaces != null) {
                if (seg.keyPlaces.size() != keyPlaces.size()) {
                    return false;
                }
                // Two null elements at one index match; otherwise both must be present, names must
                // be equal, and RouteGuidePoi.equals decides.
                for (int i = 0; i < seg.keyPlaces.size(); i++) {
                    RouteGuidePoi p2 = seg.keyPlaces.get(i);
                    RouteGuidePoi p1 = keyPlaces.get(i);
                    if (p2 == null && p1 == null) {
                        continue;
                    }
                    if (p2 == null || p1 == null || !p2.name.equals(p1.name) || !p2.equals(p1)) {
                        return false;
                    }
                }
            }

            // parkings对比
            if ((seg.parkings == null) != (parkings == null)) {
                return false;
            }
            if (seg.parkings != null && parkings != null) {
                if (seg.parkings.size() != parkings.size()) {
                    return false;
                }
                // Same element rules as keyPlaces.
                for (int i = 0; i < seg.parkings.size(); i++) {
                    RouteGuidePoi p2 = seg.parkings.get(i);
                    RouteGuidePoi p1 = parkings.get(i);
                    if (p2 == null && p1 == null) {
                        continue;
                    }
                    if (p2 == null || p1 == null || !p2.name.equals(p1.name) || !p2.equals(p1)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * e.g. 1 gives feeInfo "全路段收费" (whole route tolled), 2 gives "部分路段收费" (partly tolled), and 0
     * or any other value clears it.
     */
    public void setFeeType(int feeType) {
        this.feeType = feeType;
        if (feeType == FEE_TYPE_ALL) {
            this.feeInfo = "全路段收费";
        } else if(feeType == FEE_TYPE_PARTTIAL) {
            this.feeInfo = "部分路段收费";
        } else {
            this.feeInfo = "";
        }
    }

    public RouteNavInfo getNavInfo() {
        return mNavInfo;
    }

    public void setNavInfo(RouteNavInfo mNavInfo) {
        this.mNavInfo = mNavInfo;
    }
}
