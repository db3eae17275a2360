/*
 * Adds walk-only events to the general navigation listener: a heading from the device sensor, a
 * successful route recalculation with the new routes, and a strong-GPS notice.
 */
package com.tencent.map.navi;

import com.tencent.map.navi.data.RouteData;

import java.util.ArrayList;

/**
 * Listener of a walk navigation session.
 */
public interface TencentWalkNaviListener extends TencentNaviListener {

    void onDirectionUpdateBySensor(float direction);

    void onRecalculateRouteSuccess(ArrayList<RouteData> routes);

    void onGpsStrongNotify();
}
