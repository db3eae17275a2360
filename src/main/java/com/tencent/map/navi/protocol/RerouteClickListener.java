package com.tencent.map.navi.protocol;

/**
 * Told when the user asks the car navigation view for a new route.
 */
public interface RerouteClickListener {
    /**
     * Carries no arguments, so the listener must work out the current route itself.
     */
    void onRerouteClick();
}
