package com.tencent.map.location.core;

import com.tencent.map.location.api.GeoLocationObserver;

import java.util.Observable;

/**
 * An observer registered with an interval other than 1000 ms, kept with its interval.
 */
class ObserverHolder implements GeoLocationObserver {
    private final GeoLocationObserver observer;
    private final int interval;

    ObserverHolder(GeoLocationObserver observer, int interval) {
        this.observer = observer;
        this.interval = interval;
    }

    /**
     * getObserver gives back the wrapped observer, the one the caller registered.
     */
    GeoLocationObserver getObserver() {
        return observer;
    }

    @Override
    public void update(Observable o, Object arg) {
        // update forwards unchanged, so the wrapped observer does its own filtering.
        observer.update(o, arg);
    }
}
