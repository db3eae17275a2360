package com.tencent.map.location.api;

import java.util.Observer;

/**
 * An observer of the locations a location adapter hands out.
 */
public interface GeoLocationObserver extends Observer {
}
