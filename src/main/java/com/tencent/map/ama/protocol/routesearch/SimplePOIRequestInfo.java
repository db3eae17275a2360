/*
 * Pairs a Point with a uid, a name and an int location type, serialized under tags 0 to 3; route
 * requests use it for their start, destination and via points.
 */
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

/** A start, destination or via point of a route request. */
public final class SimplePOIRequestInfo extends JceStruct {
    public Point point;
    public String uid = "";
    public String name = "";
    public int locationType = 0;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(point, 0);
        out.write(uid, 1);
        out.write(name, 2);
        out.write(locationType, 3);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Each read builds a new Point rather than filling the old one.
        point = in.read(new Point(), 0);
        uid = in.read(uid, 1);
        name = in.read(name, 2);
        locationType = in.read(locationType, 3);
    }
}
