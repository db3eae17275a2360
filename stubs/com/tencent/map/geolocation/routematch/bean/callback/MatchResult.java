// Stand-in for the Tencent location SDK's route matching (com.tencent.map.geolocation.routematch):
// a location matched to one route (plain data).
package com.tencent.map.geolocation.routematch.bean.callback;

/**
 * Nothing here assigns a field, so the getters give null for matchPos and routeId and zero
 * otherwise.
 */
public class MatchResult {
    private PosPoint matchPos;
    private int destinationSubtype;
    private int matchIndex;
    private long outwayDuringTime;
    private String routeId;
    private int sceneStatus;
    private int smartStatus;
    private int yawInfo;
    private int yawType;

    public PosPoint getMatchPos() {
        return matchPos;
    }

    public int getDestinationSubtype() {
        return destinationSubtype;
    }

    public int getMatchIndex() {
        return matchIndex;
    }

    public long getOutwayDuringTime() {
        return outwayDuringTime;
    }

    public String getRouteId() {
        return routeId;
    }

    public int getSceneStatus() {
        return sceneStatus;
    }

    public int getSmartStatus() {
        return smartStatus;
    }

    public int getYawInfo() {
        return yawInfo;
    }

    public int getYawType() {
        return yawType;
    }
}
