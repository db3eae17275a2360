package com.tencent.map.search;

/** A route request that cannot be made into a request body. */
public class RouteSearchDataException extends Exception {
    /**
     * A checked exception, so callers of toByteArray must handle it.
     */
    public RouteSearchDataException(String message) {
        super(message);
    }
}
