package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

import java.util.ArrayList;

/** An area the route is to avoid, as the vertices of its outline. */
public final class LimitArea extends JceStruct {
    /**
     * The vertices are in outline order, as Points in millionths of a degree.
     */
    public ArrayList<Point> vertices;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(vertices, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        vertices = in.readList(Point::new, 0);
    }
}
