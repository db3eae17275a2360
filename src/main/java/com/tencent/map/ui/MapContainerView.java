/*
 * Wraps a map widget in a FrameLayout and passes activity lifecycle calls on to it. The class
 * holds the map, its view and a set of marker slots, but assigns none of them itself; getMap and
 * every lifecycle method only read the fields. Each lifecycle method calls the matching MapView
 * method, and does nothing while mapView is null.
 */
package com.tencent.map.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MapContainerView extends FrameLayout {

    protected TencentMap map;
    protected MapView mapView;
    protected Marker carMarker;
    protected Marker routeMarker;
    protected Marker centerMarker;
    protected Marker destinationMarker;
    protected boolean mapInitialized = false;
    protected TencentMap tencentMap;
    protected Marker startMarker, realStartMarker, endMarker, realEndMarker;
    protected boolean infoWindowEnabled;

    public MapContainerView(Context context) {
        super(context);
    }

    public MapContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prefers map and falls back to tencentMap, so the result is null only when both are unset.
     */
    public TencentMap getMap() {
        return map != null ? map : tencentMap;
    }

    public MapView getMapView() {
        return mapView;
    }


    /**
     * Nulling mapView after destroying it turns every later lifecycle call, including a second
     * onDestroy, into a no-op instead of a call on a destroyed view.
     */
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Like the other forwarders, this does nothing when mapView is null, so it may be called
     * before a view is attached or after onDestroy.
     */
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onRestart() {
        if (mapView != null) {
            mapView.onRestart();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
    }

    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }
}
