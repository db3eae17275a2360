/*
 * Lifecycle contract for a location source: start and stop updates, begin and end route matching
 * (startPosMatch returns an engine handle), and forward location signals.
 */
package com.tencent.map.location.core;

import com.tencent.map.fusionlocation.LocationSignal;

interface LocationService {

    void stop();

    void start();

    long startPosMatch(int route);

    void stopPosMatch();

    void setLocationSignal(LocationSignal signal);
}
