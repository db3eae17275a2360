package com.tencent.map.navi.component.follow;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * The bubbles that follow the backup routes on the car navigation map.
 */
public interface FollowMarker {

    /** A bubble was tapped. */
    interface OnMarkerClickListener {
        /**
         * marker is the tapped bubble itself; finding its route is left to the listener.
         */
        void onMarkerClick(Marker marker);
    }
}
