package com.tencent.map.ama.data.route;

/** Where the current location lies on one backup route. */
public class BackupRoutePoint {
    /**
     * There are no setters; a new instance reports null, false and zeros.
     */
    private String routeID;
    private boolean validAttach;
    private int pointIndex;
    private int remaingTime;
    private int remaingDistance;
    private int remainTrafficLightCount;

    public String getRouteID() {
        return routeID;
    }

    /** Whether the location lies on this route. */
    public boolean isValidAttach() {
        return validAttach;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    /** Minutes left along this route. */
    public int getRemaingTime() {
        return remaingTime;
    }

    /** Metres left along this route. */
    public int getRemaingDistance() {
        return remaingDistance;
    }

    public int getRemainTrafficLightCount() {
        return remainTrafficLightCount;
    }
}
