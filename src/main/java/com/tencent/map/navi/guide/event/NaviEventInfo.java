package com.tencent.map.navi.guide.event;

/**
 * An event along the route (camera, warning, ...) as navigation reports it to the map view.
 */
public class NaviEventInfo {
}
