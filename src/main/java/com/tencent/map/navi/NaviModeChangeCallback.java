package com.tencent.map.navi;

import com.tencent.map.navi.car.NaviMode;

/**
 * Told when the navigation view's mode changes.
 */
public interface NaviModeChangeCallback {

    /**
     * mode is the mode the view is in once the change has taken place.
     */
    void onNaviModeChanged(NaviMode mode);
}
