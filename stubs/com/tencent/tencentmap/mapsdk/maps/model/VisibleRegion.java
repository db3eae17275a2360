// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): the part of the map
// the map view shows.
package com.tencent.tencentmap.mapsdk.maps.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
