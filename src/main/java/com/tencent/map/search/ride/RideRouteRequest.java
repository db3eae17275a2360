package com.tencent.map.search.ride;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.protocol.routesearch.WalkRouteReq;
import com.tencent.map.search.BaseRouteRequest;

/** A riding route request, packed for the route server (command CMD_ROUTE_BIKE). */
public class RideRouteRequest extends BaseRouteRequest {
    public static final int CMD = 10103;

    private Poi from;
    private Poi to;
    private int reason;
    private int limit;
    private String city;
    private float angle;
    private String routeId;
    private String routeExtra;
    private int rerouteType;
    private boolean needUrl;
    private int accuracy;
    private int speed;
    private String imsi;
    private int type;

    public RideRouteRequest(Poi from, Poi to, int reason, int limit, String city, float angle, String routeId,
                            String routeExtra, int rerouteType, boolean needUrl, int accuracy, int speed, String imsi, int type) {
        this.from = from;
        this.to = to;
        this.reason = reason;
        this.limit = limit;
        this.city = city;
        this.angle = angle;
        this.routeId = routeId;
        this.routeExtra = routeExtra;
        this.rerouteType = rerouteType;
        this.needUrl = needUrl;
        this.accuracy = accuracy;
        this.speed = speed;
        this.imsi = imsi;
        this.type = type;
    }

    public Poi getFrom() {
        return from;
    }

    public Poi getTo() {
        return to;
    }

    /** The IMSI goes as given to the constructor (already formatted); the one passed here is that same one. */
    @Override
    public byte[] toByteArray(String imsi) {
        WalkRouteReq req = new WalkRouteReq();
        req.start = toRequestInfo(from);
        req.dest = toRequestInfo(to);
        req.reason = reason;
        req.limit = limit;
        req.city = city == null ? "" : city;
        req.angle = angle;
        req.routeid = routeId == null ? "" : routeId;
        req.route_extra = routeExtra == null ? "" : routeExtra;
        req.reroute_type = rerouteType;
        req.need_url = needUrl;
        req.accuracy = accuracy;
        req.speed = speed;
        req.imsi = this.imsi == null ? "" : this.imsi;
        req.type = type;
        return pack(CMD, "CMD_ROUTE_BIKE", req);
    }
}
