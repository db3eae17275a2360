/*
 * Plain value holder that a caller fills through setters and others read through getters. No
 * method checks, converts or derives a value, so units and ranges are whatever the caller stores.
 * Time, altitude, provider, fusionProvider, mockGPS, routeID, backupRoutePoints,
 * remainTrafficLightCount, leftDistance and leftTime have setters only, so nothing outside this
 * class can read them back through its methods.
 */
package com.tencent.map.navi.data;

import com.tencent.map.ama.data.route.BackupRoutePoint;

import java.util.ArrayList;

/** A location as matched to the route: the fix itself, where it was attached on the route, and what is left to go. */
public class AttachedLocation {
    private long time;
    /**
     * longitude and latitude hold the fix as given; attachedLongitude and attachedLatitude hold
     * the point matched on the route, so the two pairs can differ for the same update.
     */
    private double longitude;
    private double latitude;
    private double altitude;
    private float accuracy;
    /**
     * direction is the fix's own heading, and roadDirection holds the separate value stored by
     * setRoadDirection; neither setter touches the other.
     */
    private float direction;
    private float velocity;
    /**
     * prePointIndex and attachedIndex are independent ints with separate setters; nothing here
     * keeps them in step or within the route's point count.
     */
    private int prePointIndex;
    private String provider;
    private String fusionProvider;
    private boolean mockGPS;
    private String routeID;
    /**
     * setBackupRoutePoints stores the caller's list itself, so later changes to that list show
     * through this object, and null stays null.
     */
    private ArrayList<BackupRoutePoint> backupRoutePoints;
    private int remainTrafficLightCount;
    private int leftDistance;
    private int leftTime;
    private double attachedLatitude;
    private double attachedLongitude;
    private int attachedIndex;
    private float roadDirection;
    /**
     * Starts true, so a location counts as valid unless a caller marks it with setValid(false);
     * the other numeric fields start at 0.
     */
    private boolean valid = true;

    public void setTime(long time) {
        this.time = time;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getDirection() {
        return direction;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setPrePointIndex(int prePointIndex) {
        this.prePointIndex = prePointIndex;
    }

    public int getPrePointIndex() {
        return prePointIndex;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setFusionProvider(String fusionProvider) {
        this.fusionProvider = fusionProvider;
    }

    public void setMockGPS(boolean mockGPS) {
        this.mockGPS = mockGPS;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    public void setBackupRoutePoints(ArrayList<BackupRoutePoint> backupRoutePoints) {
        this.backupRoutePoints = backupRoutePoints;
    }

    public void setRemainTrafficLightCount(int remainTrafficLightCount) {
        this.remainTrafficLightCount = remainTrafficLightCount;
    }

    public void setLeftDistance(int leftDistance) {
        this.leftDistance = leftDistance;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public void setAttachedLatitude(double attachedLatitude) {
        this.attachedLatitude = attachedLatitude;
    }

    public double getAttachedLatitude() {
        return attachedLatitude;
    }

    public void setAttachedLongitude(double attachedLongitude) {
        this.attachedLongitude = attachedLongitude;
    }

    public double getAttachedLongitude() {
        return attachedLongitude;
    }

    public void setAttachedIndex(int attachedIndex) {
        this.attachedIndex = attachedIndex;
    }

    public int getAttachedIndex() {
        return attachedIndex;
    }

    public void setRoadDirection(float roadDirection) {
        this.roadDirection = roadDirection;
    }

    public float getRoadDirection() {
        return roadDirection;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
