/*
 * Builds the car view's list of map-layer components: one traffic-light overlay, followed by the
 * listeners that overlay reports.
 */
package com.tencent.map.navi.component.layer;

import android.content.Context;

import com.tencent.map.navi.component.NaviComponent;
import com.tencent.map.navi.overlay.TrafficLightOverlay;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import java.util.ArrayList;

/**
 * The map layers of the car navigation view: the route's traffic lights.
 */
public class LayerComponentGroup {

    /**
     * Filled once in the constructor; getComponents hands out this same list, not a copy.
     */
    private final ArrayList<NaviComponent> components = new ArrayList<NaviComponent>();

    public LayerComponentGroup(MapView mapView, Context context) {
        TrafficLightOverlay trafficLights = new TrafficLightOverlay(mapView, context);
        components.add(trafficLights);
        // The overlay comes first and its listeners after it, so the list keeps that order.
        components.addAll(trafficLights.getListeners());
    }

    public ArrayList<NaviComponent> getComponents() {
        return components;
    }
}
