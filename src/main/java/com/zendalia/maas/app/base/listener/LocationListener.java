/*
 * Adapts the Tencent location callback so implementers write only onLocationUpdate, which by
 * default receives every location change unchanged, while status updates are ignored by an empty
 * default.
 */
package com.zendalia.maas.app.base.listener;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

public interface LocationListener extends TencentLocationListener {

    void onLocationUpdate(TencentLocation tencentLocation, int i, String s);

    @Override
    default void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        onLocationUpdate(tencentLocation, i, s);
    }

    @Override
    default void onStatusUpdate(String s, int i, String s1) {

    }
}
