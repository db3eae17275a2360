package com.tencent.map.navi;

import com.tencent.map.ama.data.route.Route;

/**
 * Actions the user takes on the navigation map.
 */
public interface NaviMapActionCallback {

    /** The user tapped a backup route to follow it. */
    void onFollowRouteClick(Route route);
}
