// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): a marker the map
// keeps in its list until remove() or clearAllOverlays().
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Marker {
    private final TencentMap map;
    private final MarkerOptions options;
    private boolean visible;
    /** Kept at the map's centre (the camera follows it) rather than at its position. */
    private boolean inMapCenter;
    private boolean clickable = true;
    private MarkerCollisionItem[] collisions = new MarkerCollisionItem[0];

    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.visible = options.visible;
    }

    public void remove() {
        map.removeMarker(this);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setAnchor(float u, float v) {
        options.anchorU = u;
        options.anchorV = v;
    }

    public void setInMapCenterState(boolean inMapCenter) {
        this.inMapCenter = inMapCenter;
    }

    public void setRotation(float rotation) {
        options.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return options.tag;
    }

    public void setTag(Object tag) {
        options.tag = tag;
    }

    public void setCollisions(MarkerCollisionItem... items) {
        this.collisions = items;
    }

    public boolean getInfoWindowEnable() {
        return options.infoWindowEnable;
    }

    public void setInfoWindowEnable(boolean enable) {
        options.infoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    /** Builds the window through the map's InfoWindowAdapter and shows it over the map. */
    public void showInfoWindow() {
        if (options.infoWindowEnable && visible) {
            map.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }
}
