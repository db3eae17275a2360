package com.tencent.map.navi.car;

import com.tencent.map.ama.data.route.Route;

import java.util.ArrayList;

/**
 * The routes of a car navigation and the one being driven.
 */
public class CarRouteSelector {
    private final ArrayList<Route> routes;
    private final int selectedIndex;

    public CarRouteSelector(ArrayList<Route> routes, int selectedIndex) {
        // The list is kept, not copied, so later changes to it show through here.
        this.routes = routes;
        this.selectedIndex = selectedIndex;
    }

    public ArrayList<Route> getRoutes() {
        return routes;
    }

    public Route getSelectedRoute() {
        // Read on each call; an index outside the list throws IndexOutOfBoundsException rather
        // than returning null.
        return routes.get(selectedIndex);
    }
}
