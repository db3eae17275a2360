/*
 * Holds the car-specific search parameters on top of RouteSearchOptions: roads to avoid, route
 * preferences, the heading and earlier GPS fixes at the start, the attached road point, truck
 * parameters, areas to avoid, and identifiers for the plate, initial route, session and user. The
 * class declares only getters, so every value keeps its field initialiser here.
 */
package com.tencent.map.navi.car;

import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.search.RouteSearchOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * What a car route search asks for beyond its points. create() gives the plain search: no road
 * avoided but congestion, no heading (-1), no start context, no truck, no initial route.
 */
public class CarRouteSearchOptions extends RouteSearchOptions {
    private boolean avoidHighway;
    private boolean avoidToll;
    /**
     * Congestion avoidance is the only flag on by default; the other avoid and preference flags
     * start false.
     */
    private boolean avoidCongestion = true;
    private boolean highway;
    private boolean shortTime;
    private boolean bigRoad;
    private float angle = -1f;
    /**
     * This list, the attached point, the truck parameters and the avoid areas default to null
     * rather than empty values, so readers must null-check them.
     */
    private List<GpsLocation> preLocations;
    private NavAttachedPoint attachedPoint;
    private int startRoadType;
    private TruckRouteSearchParams truckRouteSearchParams;
    private List<List<LatLng>> avoidAreaList;
    private int naviScene;
    /**
     * The plate and the two initial identifiers default to empty strings, while userID defaults to
     * null, so a check for "not given" must handle both forms.
     */
    private String licenseNumber = "";
    private String initialRouteID = "";
    private String initialNaviSessionID = "";
    private String userID;

    /**
     * Each call returns a fresh instance, so two searches never share an options object.
     */
    public static CarRouteSearchOptions create() {
        return new CarRouteSearchOptions();
    }

    public boolean isAvoidHighwayEnabled() {
        return avoidHighway;
    }

    public boolean isAvoidTollEnabled() {
        return avoidToll;
    }

    public boolean isAvoidCongestionEnabled() {
        return avoidCongestion;
    }

    public boolean isHighway() {
        return highway;
    }

    public boolean isShortTime() {
        return shortTime;
    }

    public boolean isBigRoad() {
        return bigRoad;
    }

    public float getAngle() {
        return angle;
    }

    public List<GpsLocation> getPreLocations() {
        return preLocations;
    }

    public NavAttachedPoint getAttachedPoint() {
        return attachedPoint;
    }

    public int getStartRoadType() {
        return startRoadType;
    }

    public TruckRouteSearchParams getTruckRouteSearchParams() {
        return truckRouteSearchParams;
    }

    public List<List<LatLng>> getAvoidAreaList() {
        return avoidAreaList;
    }

    public int getNaviScene() {
        return naviScene;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getInitialRouteID() {
        return initialRouteID;
    }

    public String getInitialNaviSessionID() {
        return initialNaviSessionID;
    }

    public String getUserID() {
        return userID;
    }
}
