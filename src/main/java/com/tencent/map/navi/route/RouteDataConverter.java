/*
 * Copies a RouteData's points and segments into the list types the map SDK uses. parse, also
 * reached through convert, refills two lists that the converter reuses on every call, so their
 * contents always belong to the latest route passed in.
 */
package com.tencent.map.navi.route;

import navi.util.StringUtil2;

import com.tencent.map.lib.mapstructure.MapRouteSectionWithName;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * RouteData 转换Sdk需要的数据结构
 */
public class RouteDataConverter {
    /**
     * points is the same list object as routePoints, and segments the same as sections, so either
     * name sees every change.
     */
    public ArrayList<LatLng> routePoints, points;
    public ArrayList<MapRouteSectionWithName> sections, segments;

    public RouteDataConverter(){
        points = routePoints = new ArrayList<LatLng>();
        segments = sections = new ArrayList<MapRouteSectionWithName>();
    }

    public boolean convert(RouteData routeData) {
        return parse(routeData);
    }

    public boolean parse(RouteData routeData) {
        // Clearing comes before the checks, so a rejected route leaves both lists empty rather
        // than holding the previous route.
        routePoints.clear();
        sections.clear();
        // A route needs at least two segments and one point; e.g. a single segment makes parse
        // return false.
        if(routeData == null || routeData.getSegments() == null || routeData.getSegments().size() < 2
                || routeData.getRoutePoints() == null || routeData.getRoutePoints().size() == 0){
            return false;
        }

        routePoints.addAll(routeData.getRoutePoints());

        for (int i = 0; i < routeData.getSegments().size(); i++) {
            RouteSegment segment = routeData.getSegments().get(i);
            // Null segments are skipped, so sections can hold fewer entries than the input had
            // segments.
            if(segment == null){
                continue;
            }
            MapRouteSectionWithName sdkSection = new MapRouteSectionWithName();
            sdkSection.startNum = segment.getStartNum();
            sdkSection.endNum = segment.getEndNum();
            // Names that StringUtil2 reports as empty are stored as an empty string instead of
            // being copied.
            if (!StringUtil2.isEmpty(segment.roadName)) {
                sdkSection.roadName = segment.roadName;
            } else {
                sdkSection.roadName = "";
            }

            sections.add(sdkSection);
        }

        return true;
    }
}
