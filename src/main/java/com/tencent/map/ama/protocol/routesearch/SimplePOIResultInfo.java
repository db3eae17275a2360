package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

/** A start, destination or via point as the route server answers it: its point, uid and name (query). */
public final class SimplePOIResultInfo extends JceStruct {
    public Point point;
    public String uid = "";
    /**
     * Tags 0 and 1 line up with SimplePOIRequestInfo. Tag 2 is query here, where the request
     * struct sends name.
     */
    public String query = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(point, 0);
        out.write(uid, 1);
        out.write(query, 2);
    }

    @Override
    public void readFrom(JceInputStream in) {
        point = in.read(new Point(), 0);
        uid = in.read(uid, 1);
        query = in.read(query, 2);
    }
}
