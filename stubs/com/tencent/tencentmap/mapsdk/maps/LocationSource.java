// Stand-in for the Tencent map renderer (com.tencent.tencentmap.mapsdk.maps): where the map gets
// the device position for its my-location layer.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
