package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/** The route server's answer to a car route request: the navigation session and the routes. */
public final class CarRouteRsp extends JceStruct {
    public String navSessionId = "";
    /**
     * Each route is a CarRouteInfo carrying its own shape, length and time.
     */
    public ArrayList<CarRouteInfo> routes;

    @Override
    public void writeTo(JceOutputStream out) {
        // navSessionId is tag 0 here, while CarRouteReq sends nav_session_id at tag 44.
        out.write(navSessionId, 0);
        out.write(routes, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        navSessionId = in.read(navSessionId, 0);
        routes = in.readList(CarRouteInfo::new, 1);
    }
}
