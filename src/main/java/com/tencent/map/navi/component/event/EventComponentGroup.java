package com.tencent.map.navi.component.event;

import android.content.Context;

import com.tencent.map.navi.component.NaviComponent;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import java.util.ArrayList;

/**
 * The components that show navigation events on the car navigation map. Navigation reports its
 * events (NaviEventInfo) with nothing to draw in this build, so the group holds none.
 */
public class EventComponentGroup {

    private final ArrayList<NaviComponent> components = new ArrayList<NaviComponent>();

    /**
     * Neither argument is kept; the list stays empty for the group's life.
     */
    public EventComponentGroup(MapView mapView, Context context) {
    }

    public ArrayList<NaviComponent> getComponents() {
        // Returns the group's own list, not a copy, so callers adding to it change the group.
        return components;
    }
}
