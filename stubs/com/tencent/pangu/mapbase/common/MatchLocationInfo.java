// Stand-in for the map base library's route-match result (com.tencent.pangu.mapbase.common, a
// native struct): a location matched to the route. Nothing in this build produces one.
package com.tencent.pangu.mapbase.common;

import java.util.ArrayList;

public class MatchLocationInfo {
    private String mainRouteId;
    private int matchStatus;
    private PosPoint originPos;
    private ArrayList<MatchResult> routeResult = new ArrayList<>();
    private ExtraInfo extraInfo;
    private final RoadMatchResult roadResult = new RoadMatchResult();

    public void setMainRouteId(String mainRouteId) {
        this.mainRouteId = mainRouteId;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setOriginPos(PosPoint originPos) {
        this.originPos = originPos;
    }

    public void setRouteResult(ArrayList<MatchResult> routeResult) {
        this.routeResult = routeResult;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The road match this result owns (filled in place). */
    public RoadMatchResult getRoadResult() {
        return roadResult;
    }
}
