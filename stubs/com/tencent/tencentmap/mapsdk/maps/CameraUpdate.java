// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): a camera move, worked
// out on a Web Mercator plane (256 px tiles) against the map view's size.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    static final double TILE_SIZE = 256;

    private static final int POSITION = 0;
    private static final int ZOOM = 1;
    private static final int BOUNDS = 2;

    private final int kind;
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    private CameraUpdate(int kind, CameraPosition position, LatLng target, float zoom,
                         LatLngBounds bounds, int left, int top, int right, int bottom) {
        this.kind = kind;
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    static CameraUpdate position(CameraPosition position) {
        return new CameraUpdate(POSITION, position, null, 0f, null, 0, 0, 0, 0);
    }

    /** target null keeps the current centre. */
    static CameraUpdate zoom(LatLng target, float zoom) {
        return new CameraUpdate(ZOOM, null, target, zoom, null, 0, 0, 0, 0);
    }

    /** target null centres on the bounds inside the padded area; otherwise the camera keeps target
     *  in the middle and fits the bounds around it. */
    static CameraUpdate bounds(LatLngBounds bounds, LatLng target, int left, int top, int right, int bottom) {
        return new CameraUpdate(BOUNDS, null, target, 0f, bounds, left, top, right, bottom);
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        switch (kind) {
            case POSITION:
                return new CameraPosition(position.target, clamp(position.zoom), position.tilt, position.bearing);
            case ZOOM:
                return new CameraPosition(target != null ? target : current.target, clamp(zoom),
                        current.tilt, current.bearing);
            default:
                return fitBounds(current, width, height);
        }
    }

    private CameraPosition fitBounds(CameraPosition current, int width, int height) {
        if (bounds.southwest == null) {
            return current;
        }
        double x0 = x(bounds.southwest.longitude);
        double x1 = x(bounds.northeast.longitude);
        double y0 = y(bounds.northeast.latitude);
        double y1 = y(bounds.southwest.latitude);
        double cx;
        double cy;
        double spanX;
        double spanY;
        if (target == null) {
            cx = (x0 + x1) / 2;
            cy = (y0 + y1) / 2;
            spanX = x1 - x0;
            spanY = y1 - y0;
        } else {
            cx = x(target.longitude);
            cy = y(target.latitude);
            spanX = 2 * Math.max(cx - x0, x1 - cx);
            spanY = 2 * Math.max(cy - y0, y1 - cy);
        }
        int availableWidth = width - left - right;
        int availableHeight = height - top - bottom;
        float newZoom = current.zoom;
        if (availableWidth > 0 && availableHeight > 0) {
            double zoomX = spanX > 0 ? log2(availableWidth / (TILE_SIZE * spanX)) : MAX_ZOOM;
            double zoomY = spanY > 0 ? log2(availableHeight / (TILE_SIZE * spanY)) : MAX_ZOOM;
            newZoom = clamp((float) Math.min(zoomX, zoomY));
        }
        if (target == null) {
            // Shift the centre so the bounds sit in the middle of the padded area.
            double world = worldSize(newZoom);
            cx -= (left - right) / 2.0 / world;
            cy -= (top - bottom) / 2.0 / world;
        }
        return new CameraPosition(new LatLng(latitude(cy), longitude(cx)), newZoom,
                current.tilt, current.bearing);
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /** Longitude to a 0..1 share of the world width. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to a 0..1 share of the world height, 0 at the top. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
