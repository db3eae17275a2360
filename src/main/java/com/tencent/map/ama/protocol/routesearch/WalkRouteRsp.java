package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/** The route server's answer to a walking or riding route request: the routes. */
public final class WalkRouteRsp extends JceStruct {
    /**
     * Walking and riding routes reuse CarRouteInfo, so their shape is coded the same way as a car
     * route's.
     */
    public ArrayList<CarRouteInfo> routes;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(routes, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        routes = in.readList(CarRouteInfo::new, 0);
    }
}
