// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): an enlarged
// intersection the map keeps until remove().
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Rect;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class IntersectionOverlay {
    private final TencentMap map;
    private final IntersectionOverlayOptions options;

    public IntersectionOverlay(TencentMap map, IntersectionOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setBounds(Rect bounds) {
        options.bounds = bounds;
    }

    public void remove() {
        map.removeIntersectionOverlay(this);
    }
}
