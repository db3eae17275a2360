package com.tencent.map.ama.data.route.car;

/**
 * A stretch of a route drawn in its own style, from point index coorStart to coorEnd; type 30 is
 * a ferry.
 */
public class RenderSegment {
    /**
     * coorStart and coorEnd index the route's points. With no setters, a new instance is all
     * zeros.
     */
    private int type;
    private int coorStart;
    private int coorEnd;

    public int getType() {
        return type;
    }

    public int getCoorStart() {
        return coorStart;
    }

    public int getCoorEnd() {
        return coorEnd;
    }
}
