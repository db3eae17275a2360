// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): an enlarged
// intersection picture drawn from the route engine's vector data, in a screen rectangle.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Rect;

public class IntersectionOverlayOptions {
    Rect bounds;
    boolean roundedCorner;
    byte[] data;

    public IntersectionOverlayOptions bounds(Rect bounds) {
        this.bounds = bounds;
        return this;
    }

    public IntersectionOverlayOptions roundedCorner(boolean rounded) {
        this.roundedCorner = rounded;
        return this;
    }

    public IntersectionOverlayOptions data(byte[] data) {
        this.data = data;
        return this;
    }
}
