package com.tencent.map.search;

/** Which kind of route search the last error came from (e.g. "RouteSearchErrorDomainRide"). */
public class RouteSearchError {
    /**
     * Static and shared, so each new error overwrites it, whichever search set it.
     */
    public static String domain;
}
