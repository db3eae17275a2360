package com.tencent.map.ama.data.route;

/**
 * A marker along a route: its kind (types 3 and 4 show their label as text) and its label.
 */
public class RouteMarkerPoint {
    /**
     * There are no setters; a new instance has type 0 and a null label.
     */
    private int type;
    private String label;

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
