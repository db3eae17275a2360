/*
 * Declares the older navigation callback: session start and stop, arrival, leaving the route,
 * passing a way point, and updates of the attached location, parallel-road status and road type,
 * with a voice method that returns 0 when the text went unplayed.
 */
package com.tencent.map.navi;

import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.NaviTts;
import com.tencent.map.navi.data.ParallelRoadStatus;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Navigation callback (the older form of TencentNaviListener).
 */
public interface TencentNaviCallback {

    void onStartNavi();

    void onStopNavi();

    void onArrivedDestination();

    void onOffRoute();

    void onPassedWayPoint(int index);

    /**
     * Gets the tapped backup route as its id and its points, not as a Route object.
     */
    void onFollowRouteClick(String routeId, ArrayList<LatLng> points);

    void onUpdateAttachedLocation(AttachedLocation location);

    void onUpdateParallelRoadStatus(ParallelRoadStatus status);

    void onUpdateRoadType(int roadType);

    /** Returns 0 when the text was not played. */
    int onVoiceBroadcast(NaviTts tts);
}
