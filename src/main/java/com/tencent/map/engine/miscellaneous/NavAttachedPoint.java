package com.tencent.map.engine.miscellaneous;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Where the current location lies on the route: the location itself and whether it was attached to the route. */
public class NavAttachedPoint {
    public LatLng location;
    public boolean isValidAttach;
}
