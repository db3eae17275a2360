// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): makes camera moves.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return CameraUpdate.position(position);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return CameraUpdate.zoom(null, zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return CameraUpdate.zoom(target, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return CameraUpdate.bounds(bounds, null, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return CameraUpdate.bounds(bounds, null, left, top, right, bottom);
    }

    public static CameraUpdate newLatLngBoundsWithMapCenter(LatLngBounds bounds, LatLng center, int padding) {
        return CameraUpdate.bounds(bounds, center, padding, padding, padding, padding);
    }
}
