/*
 * Classifies the next maneuver of a route segment as left, straight or right so the matching
 * direction can be highlighted. Each check compares the segment's exit action text for exact
 * equality with the Chinese action constants here, and compares the distance to the next road
 * against thresholdInt. getForward combines the left and straight checks into one code.
 */
package com.tencent.navi.entity;

import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteSegment;

/**
 * 转弯实体
 */
public class ActionTurnEntity {
    /**
     * 靠左
     */
    public static final String ACTION_NEAR_LEFT = "靠左";
    /**
     * 靠右
     */
    public static final String ACTION_NEAR_RIGHT = "靠右";
    /**
     * 直行
     */
    public static final String ACTION_DRIVE_STRAIGHT = "直行";
    /**
     * 偏右转
     */
    public static final String ACTION_TURN_METARIGHT = "偏右转";
    /**
     * 右转调头
     */
    public static final String ACTION_TURN_RBACK = "右转调头";
    /**
     * 右转
     */
    public static final String ACTION_TURN_RIGHT = "右转";
    /**
     * 右后转
     */
    public static final String ACTION_TURN_RIGHTBACK = "右后转";
    /**
     * 偏左转
     */
    public static final String ACTION_TURN_METALEFT = "偏左转";
    /**
     * 左转调头
     */
    public static final String ACTION_TURN_BACK = "左转调头";
    /**
     * 左转
     */
    public static final String ACTION_TURN_LEFT = "左转";
    /**
     * 左后转
     */
    public static final String ACTION_TURN_LEFTBACK = "左后转";

    /**
     * Shared by all three checks and compared in the same unit as getDistanceToNextRoad; because
     * the test is strictly greater-than, a distance of exactly 130 counts as near.
     */
    private static int thresholdInt = 130;

    /**
     * 获取转弯的数据
     */
    public static int getForward(RouteSegment routeSegment , NavigationData navigationData){
        // Left is tested before straight, so 2 means left, 1 straight and 3 anything else.
        // Example: distance 80 with ACTION_TURN_RIGHT fails both checks and returns 3; any
        // distance above 130 makes getStraightHighlight true and returns 1. getRightHighlight is
        // not consulted, so unlisted actions also give 3.
        if(getLeftHighlight(routeSegment,navigationData))
            return 2;

        if(getStraightHighlight(routeSegment,navigationData))
            return 1;

        return  3;//右
    }

    /**
     * 获取左边是否高亮的标识
     */
    public static boolean getLeftHighlight(RouteSegment routeSegment ,NavigationData navigationData){
        int remainDistance = navigationData.getDistanceToNextRoad();
        if(remainDistance > thresholdInt)
            return false;

        // Exact string comparison: getExitAction must not return null, and an action text
        // differing in any character matches nothing here.
        if(routeSegment.getExitAction().equals(ACTION_TURN_LEFT)
                || routeSegment.getExitAction().equals(ACTION_TURN_LEFTBACK)
                || routeSegment.getExitAction().equals(ACTION_TURN_BACK))
            return true;
        else
            return false;
    }

    /**
     * 获取右边是否高亮的标识
     */
    public static boolean getRightHighlight (RouteSegment routeSegment ,NavigationData navigationData){
        int remainDistance = navigationData.getDistanceToNextRoad();
        if(remainDistance > thresholdInt)
            return false;

        if(routeSegment.getExitAction().equals(ACTION_TURN_RIGHT)
                || routeSegment.getExitAction().equals(ACTION_TURN_RIGHTBACK)
                || routeSegment.getExitAction().equals(ACTION_TURN_RBACK))
            return true;
        else
            return false;
    }

    /**
     * 获取直行是否高亮的标识
     */
    public static boolean getStraightHighlight (RouteSegment routeSegment ,NavigationData navigationData){
        int remainDistance = navigationData.getDistanceToNextRoad();
        // Opposite to the left and right checks: far from the turn, straight is highlighted
        // whatever the exit action.
        if(remainDistance > thresholdInt)
            return true;

        if(routeSegment.getExitAction().equals(ACTION_TURN_METALEFT)
                || routeSegment.getExitAction().equals(ACTION_TURN_METARIGHT)
                || routeSegment.getExitAction().equals(ACTION_DRIVE_STRAIGHT)
                || routeSegment.getExitAction().equals(ACTION_NEAR_LEFT)
                || routeSegment.getExitAction().equals(ACTION_NEAR_RIGHT))
            return true;
        else
            return false;
    }
}
