/*
 * Mutable record for one intersection, holding its RSU id, fence radius, name and centre
 * coordinates.
 */
package com.tencent.navi.fence;

public class IntersectionLocationEntity {
    //rsu_id
    private String rsuid;
    //范围/m
    private float limit;
    //路口名称
    private String intersectionName;
    //纬度
    private double latitude;
    //经度
    private double longitude;

    public IntersectionLocationEntity(String rsuid, float limit, String intersectionName, double latitude, double longitude) {
        this.rsuid = rsuid;
        this.limit = limit;
        this.intersectionName = intersectionName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The RSU id serves both as the fence tag and as the key that the lookups compare with equals.
     * It needs to be non-null, and when ids repeat the first entry in list order is returned.
     */
    public String getRsuid() {
        return rsuid;
    }

    public void setRsuid(String rsuid) {
        this.rsuid = rsuid;
    }

    /**
     * GeofenceManager uses this value as the fence radius; GeofenceService ignores it and uses 50.
     */
    public float getLimit() {
        return limit;
    }

    public void setLimit(float limit) {
        this.limit = limit;
    }

    public String getIntersectionName() {
        return intersectionName;
    }

    public void setIntersectionName(String intersectionName) {
        this.intersectionName = intersectionName;
    }

    /**
     * Latitude and then longitude are passed in that order to setCircularRegion as the fence
     * centre.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // This text is written into the log line printed for each fence that is added.
        return "IntersectionLocationEntity{" +
                "rsuid='" + rsuid + '\'' +
                ", limit=" + limit +
                ", intersectionName='" + intersectionName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
