// Stand-in for the Tencent location SDK's route matching (com.tencent.map.geolocation.routematch):
// receives the location matched to the route.
package com.tencent.map.geolocation.routematch.api;

import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;

public interface PosMatchResultListener {
    void onMatchResultUpdate(MatchLocation matchLocation);
}
