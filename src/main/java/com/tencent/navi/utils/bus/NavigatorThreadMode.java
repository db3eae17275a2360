package com.tencent.navi.utils.bus;

/**
 * Where NavigatorBus calls a subscriber.
 */
public enum NavigatorThreadMode {
    /** On the main thread: at once when posted there, else posted to it. */
    MainThread
}
