/*
 * Carries a walking or riding route search as a JCE struct: start and destination structs, int and
 * string settings, the current route id and its extra data, and accuracy and speed values. They go
 * under tags 0 to 13 in declaration order, and readFrom reads them back in the same order.
 */
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A walking or riding route request: the two ends, the rerouting context and where the user is. */
public final class WalkRouteReq extends JceStruct {
    public SimplePOIRequestInfo start;
    public SimplePOIRequestInfo dest;
    public int reason = 0;
    public int limit = 0;
    public String city = "";
    /**
     * Unlike CarRouteReq, where angle is a String, angle here is a float, so the two go through
     * different write overloads.
     */
    public float angle = 0f;
    public String routeid = "";
    public String route_extra = "";
    public int reroute_type = 0;
    public boolean need_url = false;
    public int accuracy = 0;
    public int speed = 0;
    public String imsi = "";
    /** Riding only: the kind of bicycle. */
    public int type = 0;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(start, 0);
        out.write(dest, 1);
        out.write(reason, 2);
        out.write(limit, 3);
        out.write(city, 4);
        out.write(angle, 5);
        out.write(routeid, 6);
        out.write(route_extra, 7);
        out.write(reroute_type, 8);
        out.write(need_url, 9);
        out.write(accuracy, 10);
        out.write(speed, 11);
        out.write(imsi, 12);
        out.write(type, 13);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // start and dest are read into new structs, so any object set earlier is replaced, not
        // updated.
        start = in.read(new SimplePOIRequestInfo(), 0);
        dest = in.read(new SimplePOIRequestInfo(), 1);
        reason = in.read(reason, 2);
        limit = in.read(limit, 3);
        city = in.read(city, 4);
        angle = in.read(angle, 5);
        routeid = in.read(routeid, 6);
        route_extra = in.read(route_extra, 7);
        reroute_type = in.read(reroute_type, 8);
        need_url = in.read(need_url, 9);
        accuracy = in.read(accuracy, 10);
        speed = in.read(speed, 11);
        imsi = in.read(imsi, 12);
        type = in.read(type, 13);
    }
}
