package com.tencent.map.navi.component;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

/**
 * A component that follows the map camera.
 */
public abstract class CameraChangeComponent extends NaviComponent {

    /**
     * Does nothing by default; subclasses override only what they follow.
     */
    public void onCameraChange(CameraPosition position) {
    }
}
