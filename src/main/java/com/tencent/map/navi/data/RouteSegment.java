package com.tencent.map.navi.data;

/** One manoeuvre section of a route (car segments extend it). */
public class RouteSegment {
    /** The road the section runs on. */
    public String roadName;
    /** The section's first and last point index in the route's points. */
    public int startNum;
    public int endNum;

    public int getStartNum() {
        return startNum;
    }

    public int getEndNum() {
        return endNum;
    }
}
