package com.tencent.map.navi.data;

/** A place given to route search by the SDK's users: its coordinates in degrees and, when known, its id. */
public class NaviPoi {
    /**
     * Degrees as given: nothing here checks their range or their order, so latitude must come
     * first in both constructors.
     */
    private double latitude;
    private double longitude;
    private String poiId;
    private String poiName;
    private int searchNaviPoiType;

    public NaviPoi(double latitude, double longitude) {
        // With no id the place is known by its coordinates alone, and poiId stays null.
        this(latitude, longitude, null);
    }

    public NaviPoi(double latitude, double longitude, String poiId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiId = poiId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    /** How the place was found (the route request's location type); 0 when not given. */
    public int getSearchNaviPoiType() {
        return searchNaviPoiType;
    }
}
