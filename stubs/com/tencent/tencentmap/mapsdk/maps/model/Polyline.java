// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): a line the map keeps
// in its list until remove() or clearAllOverlays().
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Polyline {
    private final TencentMap map;
    private final PolylineOptions options;
    private Object tag;

    public Polyline(TencentMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removePolyline(this);
    }

    public PolylineOptions getPolylineOptions() {
        return options;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
