package com.tencent.map.search;

import com.tencent.map.navi.data.RouteData;

import java.util.ArrayList;

/**
 * Result of a route search inside a navigation manager: the routes with the raw answer, or the
 * error.
 */
public interface RouteSearchListener {

    /**
     * data holds the raw answer that the routes were read from.
     */
    void onSearchSuccess(ArrayList<RouteData> routes, byte[] data, int source);

    void onSearchFailure(int errorCode, String message, int source);
}
