package com.tencent.map.search;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.navi.data.GpsLocation;

/** A new search for the route on the way: from where the user is to the route's destination. */
public class RouteSearchParams {
    /**
     * The new route starts here, while the destination stays the route's own.
     */
    public GpsLocation location;
    public Poi destination;
    public String routeId;
    public String routeExtra;
    public int rerouteType;
    /** The route first searched, before any reroute. */
    public String originalRouteId;
    /** The route point the user was last matched after. */
    public int attachedPointIndex;
    /** The ride type of the search (RideRouteSearch sends 0 on a reroute). */
    public int type;
}
