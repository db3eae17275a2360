/*
 * Turns a route into a list of its points plus a list of named index ranges, called sections, for
 * labelling roads. buildSections clears both public lists first and then fills them, so callers
 * read the result from the fields after a call; a false return leaves both lists empty. A segment
 * with no per-road entries becomes one section named after the segment. A segment with entries
 * becomes one section per usable entry, and each section ends where the next one starts. setRoute
 * only wraps a bare Route before building.
 */
package com.tencent.map.ui;

import navi.util.StringUtil2;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RouteWrapper;
import com.tencent.map.lib.mapstructure.MapRouteSectionWithName;
import com.tencent.map.navi.data.RoadName;
import com.tencent.map.search.car.CarRouteSegment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class RouteSectionBuilder {

    /**
     * Holds every point of the last built route, or nothing after a failed build.
     */
    public ArrayList<LatLng> points = new ArrayList<LatLng>();
    public ArrayList<MapRouteSectionWithName> sections = new ArrayList<MapRouteSectionWithName>();

    public boolean setRoute(Route route) {
        return buildSections(new RouteWrapper(route));
    }

    /**
     * Returns false when the wrapper or its route is null, when there are fewer than two segments,
     * or when there are no points. Clearing happens before these checks, so stale results never
     * survive a failed call.
     */
    public boolean buildSections(RouteWrapper route) {
        points.clear();
        sections.clear();

        if (route == null)
            return false;
        Route route1 = route.route;
        if (route1 == null || route1.segments == null || route1.segments.size() < 2 || route1.points == null || route1.points.size() == 0)
            return false;

        points.addAll(route1.points);

        int totalSegCnt = route1.segments.size();
        for (int i = 0; i < totalSegCnt; ++i) {
            // The cast requires every non-null segment to be a CarRouteSegment; any other type
            // throws ClassCastException.
            CarRouteSegment tmp = (CarRouteSegment) route1.segments.get(i);
            if (tmp == null)
                continue;
            // With no road-name entries, a single section covers the segment's whole start..end
            // range, and a missing or empty roadName is stored as "".
            if (tmp.segRoadNames == null || tmp.segRoadNames.size() == 0) {
            	MapRouteSectionWithName segment = new MapRouteSectionWithName();
                segment.startNum = tmp.getStartNum();
                segment.endNum = tmp.getEndNum();
                if (!StringUtil2.isEmpty(tmp.roadName))
                    segment.roadName = tmp.roadName;
                else
                    segment.roadName = "";
                sections.add(segment);
                continue; // 路段没有道路信息，则约定这一段以roadname为显示内容
            }
            
            // Tracks the section opened by the previous accepted entry of this segment, so that it
            // can be closed at the next entry's start.
            MapRouteSectionWithName lastRouteSection = null;
            for (int roadNum=0, totalRoadNum = tmp.segRoadNames.size(); roadNum < totalRoadNum; ++roadNum) {
                RoadName roadName = tmp.segRoadNames.get(roadNum);
                if(roadName == null || roadName.getPoint() == null)
                	continue;
                
                if(StringUtil2.isEmpty(roadName.getRoadName()))
                	continue;

                // Entries that start outside the segment's own range are dropped. Example: a
                // segment 10..30 with entries A at 10, B at 18 and C at 40 gives A 10..18 and B
                // 18..30, and C is skipped.
                if (roadName.getStartNum() < tmp.getStartNum()
                		|| roadName.getStartNum() > tmp.getEndNum())
                	continue;
                
            	if(lastRouteSection != null)
            		lastRouteSection.endNum = roadName.getStartNum();
            	
            	lastRouteSection = new MapRouteSectionWithName();
            	lastRouteSection.startNum = roadName.getStartNum();
            	
            	if(!StringUtil2.isEmpty(roadName.getRoadName()))
                    lastRouteSection.roadName = roadName.getRoadName();
                else
                    lastRouteSection.roadName = "";

            	sections.add(lastRouteSection);
            }
            // The last section runs to the segment end. If every entry was skipped, this segment
            // adds no section at all.
            if(lastRouteSection != null)
            	lastRouteSection.endNum = tmp.getEndNum();
        } // for loop routeSegments
        return true;
    }

}
