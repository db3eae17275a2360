package com.tencent.map.ui;

import android.content.res.Resources;

import com.tencent.map.lib.mapstructure.MapRouteSectionWithName;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.IntersectionOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.IntersectionOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * The car view's camera: the ride/walk camera plus the zoom that fits two points in the visible
 * region, the enlarged-intersection overlay and the renderer's style folder.
 */
public class MapCameraController extends CameraController {

    private static final double TILE_SIZE = 256;
    /**
     * Its own reference to the map, the same one passed to the parent.
     */
    private final TencentMap map;
    private String configPath;

    public MapCameraController(TencentMap map) {
        super(map);
        this.map = map;
    }

    public void setOnCameraChangeListener(TencentMap.OnCameraChangeListener listener) {
        setCameraChangeListener(listener);
    }

    public void setRouteSections(ArrayList<MapRouteSectionWithName> sections, ArrayList<LatLng> points) {
        showRoute(sections, points);
    }

    /** The folder of the renderer's style files, copied there from the assets. */
    public void setConfigPath(String path) {
        this.configPath = path;
    }

    public void moveCamera(CameraUpdate update, LatLng target) {
        map.moveCamera(update);
    }

    public IntersectionOverlay addIntersectionOverlay(IntersectionOverlayOptions options) {
        return map.addIntersectionOverlay(options);
    }

    /**
     * The zoom at which a and b both fit in the screen less the margins; tilted, the far half
     * needs more room, so the span counts twice the farther side. At most 20 (street level).
     */
    public float calculateZoom(LatLng a, LatLng b, float tilt, int left, int right, int top, int bottom,
                               boolean centerOnFirst) {
        // Uses the whole display, not the map view's size. A null point, or margins that leave no
        // room, keep the current zoom.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels - left - right;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels - top - bottom;
        if (a == null || b == null || width <= 0 || height <= 0) {
            return map.getCameraPosition().zoom;
        }
        // x and y run 0..1 across the world (Web Mercator), so each span is the fraction of the
        // world between the points.
        double spanX = Math.abs(x(a.longitude) - x(b.longitude));
        double spanY = Math.abs(y(a.latitude) - y(b.latitude));
        if (centerOnFirst) {
            spanX *= 2;
            spanY *= 2;
        }
        // Tilt stretches the north-south span by 1/cos(tilt), so 60° doubles it. cos is held at
        // 0.1 or more, so steep tilts multiply by at most 10.
        if (tilt > 0) {
            spanY /= Math.max(0.1, Math.cos(Math.toRadians(tilt)));
        }
        // The world is 256·2^zoom px wide, so zoom = log2(width / (256·span)). 1080 px and a span
        // of 0.001 give log2(4218.75) ≈ 12.04. Equal points give 20, and the result is clamped to
        // 3..20.
        double zoomX = spanX > 0 ? Math.log(width / (TILE_SIZE * spanX)) / Math.log(2) : 20;
        double zoomY = spanY > 0 ? Math.log(height / (TILE_SIZE * spanY)) / Math.log(2) : 20;
        return (float) Math.max(3, Math.min(20, Math.min(zoomX, zoomY)));
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        // Latitude is held to ±85.05, the Mercator edge; at ±90 the log would divide by zero.
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
