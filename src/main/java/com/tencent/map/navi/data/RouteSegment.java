package com.tencent.map.navi.data;

/** One manoeuvre section of a route (car segments extend it). */
public class RouteSegment {
    /** The road the section runs on. */
    public String roadName;
    /** The section's first and last point index in the route's points. */
    public int startNum;
    /**
     * Both endNum and startNum index the route's points, with startNum at or before endNum.
     */
    public int endNum;
    /** The roads of the section where it runs on more than one. */
    public java.util.ArrayList<RoadName> segRoadNames;
    /** Metres of the section, the action at its end ("左转", ...), its guidance text and the
     *  traffic lights at its end. */
    public int distance;
    /**
     * These start as empty strings, not null, so getExitAction returns null only if a caller
     * assigns null.
     */
    public String exitAction = "";
    public String info = "";
    public int endLight;

    public int getStartNum() {
        return startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    /** The action at the section's end ("左转", ...); ActionTurnEntity reads it. */
    public String getExitAction() {
        return exitAction;
    }
}
