/*
 * Serializes a truck's type code, four float dimensions and two axle integers under tags 0 to 6;
 * CarRouteReq carries it under tag 47.
 */
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The truck a route is searched for (TruckRouteSearchParams on the wire). */
public final class TruckParamsReq extends JceStruct {
    public int truck_type = 0;
    /**
     * length, width, high and weight are floats, so writeTo calls the float overload of out.write
     * for tags 1 to 4, and readFrom uses the float read.
     */
    public float length = 0;
    public float width = 0;
    public float high = 0;
    public float weight = 0;
    public int axcnt = 0;
    public int axload = 0;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(truck_type, 0);
        out.write(length, 1);
        out.write(width, 2);
        out.write(high, 3);
        out.write(weight, 4);
        out.write(axcnt, 5);
        out.write(axload, 6);
    }

    @Override
    public void readFrom(JceInputStream in) {
        truck_type = in.read(truck_type, 0);
        length = in.read(length, 1);
        width = in.read(width, 2);
        high = in.read(high, 3);
        weight = in.read(weight, 4);
        axcnt = in.read(axcnt, 5);
        axload = in.read(axload, 6);
    }
}
