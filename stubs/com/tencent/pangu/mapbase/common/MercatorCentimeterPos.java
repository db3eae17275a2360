// Stand-in for the map base library (com.tencent.pangu.mapbase.common, a native struct): a
// Mercator position in centimetres.
package com.tencent.pangu.mapbase.common;

public class MercatorCentimeterPos {
    private final int x;
    private final int y;

    public MercatorCentimeterPos(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
