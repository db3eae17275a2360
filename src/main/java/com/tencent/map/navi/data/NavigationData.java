/*
 * Plain value holder: navigation writes the road names, distances, time, speed and turn icon
 * through setters, and the view reads every field through getters. No method checks or converts a
 * value, so the units are the ones the getter comments give. No setter exists for nextTurnIcon or
 * any field after it, so these keep Java's defaults (null, 0, false) until something outside these
 * methods sets them.
 */
package com.tencent.map.navi.data;

import android.graphics.Bitmap;

/**
 * What navigation computes at each location: the roads, the distance and time left, the next
 * turn, speeds.
 */
public class NavigationData {
    private String currentRoadName;
    private String nextRoadName;
    private int distanceToNextRoad;
    private int leftDistance;
    private int leftTime;
    private int currentSpeed;
    /**
     * setTurnIcon keeps the caller's Bitmap reference, so a caller that later recycles or changes
     * that Bitmap affects what getTurnIcon returns.
     */
    private Bitmap turnIcon;
    private Bitmap nextTurnIcon;
    /**
     * Stays 0 when no value is stored, so a reader cannot tell an unset limit from a limit of 0.
     */
    private int limitSpeed;
    private String exitName;
    private String tipsText;
    private boolean showingTipsMap;
    private int nextMapRemainingDistance;
    private int nextMapTotalDistance;
    /**
     * Stays null when nothing sets it, so getSpeedMonitorStatus can return null.
     */
    private TNKSpeedMonitorStatus speedMonitorStatus;
    private boolean speedingReminder;

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    /** Metres to the next turn. */
    public int getDistanceToNextRoad() {
        return distanceToNextRoad;
    }

    public void setDistanceToNextRoad(int distanceToNextRoad) {
        this.distanceToNextRoad = distanceToNextRoad;
    }

    /** Metres left to the destination. */
    public int getLeftDistance() {
        return leftDistance;
    }

    public void setLeftDistance(int leftDistance) {
        this.leftDistance = leftDistance;
    }

    /** Minutes left to the destination. */
    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    /** km/h. */
    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(int currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public Bitmap getTurnIcon() {
        return turnIcon;
    }

    public void setTurnIcon(Bitmap turnIcon) {
        this.turnIcon = turnIcon;
    }

    public Bitmap getNextTurnIcon() {
        return nextTurnIcon;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public String getExitName() {
        return exitName;
    }

    public String getTipsText() {
        return tipsText;
    }

    public boolean isShowingTipsMap() {
        return showingTipsMap;
    }

    public int getNextMapRemainingDistance() {
        return nextMapRemainingDistance;
    }

    public int getNextMapTotalDistance() {
        return nextMapTotalDistance;
    }

    /**
     * Callers must null-check the result before reading averageSpeed or remainDistace.
     */
    public TNKSpeedMonitorStatus getSpeedMonitorStatus() {
        return speedMonitorStatus;
    }

    public boolean isSpeedingReminder() {
        return speedingReminder;
    }
}
