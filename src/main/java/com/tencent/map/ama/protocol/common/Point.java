/*
 * Holds one coordinate as two ints and serializes it as a JCE struct, with longitude under tag 0
 * and latitude under tag 1; readFrom reads the same tags back.
 */
package com.tencent.map.ama.protocol.common;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A coordinate in millionths of a degree. */
public final class Point extends JceStruct {
    /**
     * For example, 116.397128 degrees is stored as 116397128.
     */
    public int longitude = 0;
    public int latitude = 0;

    public Point() {
    }

    public Point(int longitude, int latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(longitude, 0);
        out.write(latitude, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        longitude = in.read(longitude, 0);
        latitude = in.read(latitude, 1);
    }
}
