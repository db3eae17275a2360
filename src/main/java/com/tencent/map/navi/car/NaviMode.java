package com.tencent.map.navi.car;

/**
 * How the navigation map follows the vehicle.
 */
public enum NaviMode {
    /** 3D, heading up. */
    MODE_3DCAR_TOWARDS_UP,
    /** 2D, north up. */
    MODE_2DMAP_TOWARDS_NORTH,
    /** The whole route. */
    MODE_OVERVIEW,
    /** The rest of the route. */
    MODE_REMAINING_OVERVIEW,
    /** Follows again after the user moved the map. */
    MODE_BOUNCE
}
