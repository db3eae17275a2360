package com.tencent.map.navi.ride;

import com.tencent.map.search.RouteSearchOptions;

/** Options of a riding route search: the kind of bicycle (0: the default). */
public class RideRouteSearchOptions extends RouteSearchOptions {
    /**
     * getType gives 0 until something sets this field.
     */
    private int type;

    public int getType() {
        return type;
    }
}
