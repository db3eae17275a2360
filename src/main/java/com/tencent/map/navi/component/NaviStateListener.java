package com.tencent.map.navi.component;

/**
 * A component that follows the view's state: day or night, overview, resources, traffic bubbles.
 */
public abstract class NaviStateListener extends NaviComponent {

    public void setNightMode(boolean night) {
    }

    public void setOverviewState(boolean overview) {
    }

    /** The view switched between day and night. */
    public void onDayNightChanged(boolean night) {
        // An override without super keeps setNightMode from being called.
        setNightMode(night);
    }

    /** The view switched between its default and its own resources. */
    public void onResChanged(boolean defaultRes) {
    }

    public void setTrafficBubble(boolean enabled) {
    }
}
