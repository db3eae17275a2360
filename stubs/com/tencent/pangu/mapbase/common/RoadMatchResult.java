// Stand-in for the map base library (com.tencent.pangu.mapbase.common, a native struct): a
// location matched to the road network.
package com.tencent.pangu.mapbase.common;

public class RoadMatchResult {
    private int funcClass;
    private long linkId;
    private int matchedIndex;
    private int roadKind;
    private PosPoint matchPos;

    public void setFuncClass(int funcClass) {
        this.funcClass = funcClass;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public void setMatchedIndex(int matchedIndex) {
        this.matchedIndex = matchedIndex;
    }

    public void setRoadKind(int roadKind) {
        this.roadKind = roadKind;
    }

    public void setMatchPos(PosPoint matchPos) {
        this.matchPos = matchPos;
    }
}
