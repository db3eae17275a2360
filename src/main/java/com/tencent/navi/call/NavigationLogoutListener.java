package com.tencent.navi.call;

/**
 * The host logs its user out when the module asks, handing on the module's own listener.
 */
public interface NavigationLogoutListener {

    /**
     * listener is the module's own, handed over so the host can answer it.
     */
    void logOut(NavigationLogoutListener listener);
}
