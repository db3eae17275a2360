package com.tencent.map.ama.data.route;

/**
 * A named place a car route segment passes (a key place, a parking, a guide board).
 */
public class RouteGuidePoi {
    public String name;
}
