// Stand-in for the map base library (com.tencent.pangu.mapbase.common, a native struct): a
// location matched to one route.
package com.tencent.pangu.mapbase.common;

public class MatchResult {
    private final PosPoint matchPos = new PosPoint();
    private int destinationSubtype;
    private int matchedIndex;
    private long outwayDuringTime;
    private String routeId;
    private int sceneStatus;
    private int smartState;
    private int yawInfo;
    private int yawType;

    /** The matched position this result owns (filled in place). */
    public PosPoint getMatchPos() {
        return matchPos;
    }

    public void setDestinationSubtype(int destinationSubtype) {
        this.destinationSubtype = destinationSubtype;
    }

    public void setMatchedIndex(int matchedIndex) {
        this.matchedIndex = matchedIndex;
    }

    public void setOutwayDuringTime(long outwayDuringTime) {
        this.outwayDuringTime = outwayDuringTime;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setSceneStatus(int sceneStatus) {
        this.sceneStatus = sceneStatus;
    }

    public void setSmartState(int smartState) {
        this.smartState = smartState;
    }

    public void setYawInfo(int yawInfo) {
        this.yawInfo = yawInfo;
    }

    public void setYawType(int yawType) {
        this.yawType = yawType;
    }
}
