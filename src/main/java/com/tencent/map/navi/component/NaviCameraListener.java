package com.tencent.map.navi.component;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

/**
 * The map layers' name for a camera follower: each camera change is a move.
 */
public abstract class NaviCameraListener extends CameraChangeComponent {

    @Override
    public void onCameraChange(CameraPosition position) {
        // Map layers override onCameraMoved; overriding onCameraChange without super bypasses it.
        onCameraMoved(position);
    }

    public void onCameraMoved(CameraPosition position) {
    }
}
