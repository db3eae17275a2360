package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * One answered car route: its id, its shape (coors: the first point in Mercator metres, then
 * each next one as the difference in hundredths), length (m), time (min), and via points
 * with the index of each on the shape.
 */
public final class CarRouteInfo extends JceStruct {
    public String routeid = "";
    public String coors = "";
    public int distance = 0;
    public int time = 0;
    /**
     * pass_index runs alongside pass: the entry at position i is the index on the shape of via
     * point i.
     */
    public ArrayList<SimplePOIResultInfo> pass;
    public ArrayList<Integer> pass_index;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(routeid, 0);
        out.write(coors, 1);
        out.write(distance, 2);
        out.write(time, 3);
        out.write(pass, 4);
        out.write(pass_index, 5);
    }

    @Override
    public void readFrom(JceInputStream in) {
        routeid = in.read(routeid, 0);
        coors = in.read(coors, 1);
        distance = in.read(distance, 2);
        time = in.read(time, 3);
        pass = in.readList(SimplePOIResultInfo::new, 4);
        // Integers need no factory. Lists of structs pass a constructor instead. The two lists are
        // decoded independently, so nothing here checks that they have the same length.
        pass_index = in.readList(5);
    }
}
