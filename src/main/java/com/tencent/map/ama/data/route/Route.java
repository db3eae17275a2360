package com.tencent.map.ama.data.route;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/** A route the server answered: its shape as the server's coordinate string and as points. */
public class Route {
    public String coors;
    public ArrayList<LatLng> points;
}
