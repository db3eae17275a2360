// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): between map points
// and the map view's pixels, on the Web Mercator plane of the camera at the time it was asked for
// (tilt and bearing are not drawn here, so they do not turn it).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

import java.util.Arrays;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float centerX;
    private final float centerY;

    Projection(CameraPosition camera, int width, int height, float centerX, float centerY) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public Point toScreenLocation(LatLng point) {
        double world = CameraUpdate.worldSize(camera.zoom);
        double x = (CameraUpdate.x(point.longitude) - CameraUpdate.x(camera.target.longitude)) * world + width * centerX;
        double y = (CameraUpdate.y(point.latitude) - CameraUpdate.y(camera.target.latitude)) * world + height * centerY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private LatLng fromScreenLocation(Point point) {
        double world = CameraUpdate.worldSize(camera.zoom);
        double x = CameraUpdate.x(camera.target.longitude) + (point.x - width * centerX) / world;
        double y = CameraUpdate.y(camera.target.latitude) + (point.y - height * centerY) / world;
        return new LatLng(CameraUpdate.latitude(y), CameraUpdate.longitude(x));
    }

    /** What the map view shows: the box around its four corners. */
    public VisibleRegion getVisibleRegion() {
        LatLng topLeft = fromScreenLocation(new Point(0, 0));
        LatLng topRight = fromScreenLocation(new Point(width, 0));
        LatLng bottomLeft = fromScreenLocation(new Point(0, height));
        LatLng bottomRight = fromScreenLocation(new Point(width, height));
        LatLngBounds bounds = LatLngBounds.builder()
                .include(Arrays.asList(topLeft, topRight, bottomLeft, bottomRight)).build();
        return new VisibleRegion(bounds);
    }
}
