package com.tencent.map.navi;

import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;

/**
 * Listener of a navigation session: start and stop, arrival, leaving the route, GPS state, the
 * attached location and the navigation data computed along the route.
 */
public interface TencentNaviListener {

    void onStartNavi();

    void onStopNavi();

    void onArrivedDestination();

    void onOffRoute();

    /**
     * isDefaultRes is true when the view switched back to its default resources.
     */
    void onChangeRes(boolean isDefaultRes);

    void onGpsRssiChanged(int rssi);

    void onGpsStatusChanged(boolean isStrong);

    /**
     * A notice only; onGpsStatusChanged carries the state itself.
     */
    void onGpsWeakNotify();

    void onUpdateAttachedLocation(AttachedLocation location);

    void onUpdateCurrentRoute(RouteData route);

    void onUpdateNavigationData(NavigationData data);

    /** Returns 0 when the text was not played. */
    int onVoiceBroadcast(NaviTts tts);
}
