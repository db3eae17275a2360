/*
 * Carries the figures of one route search for statistics: success, timeout, error and status
 * codes, the total time, its network and parsing parts, an extra string and a distance. The class
 * declares only getters, so nothing in it sets these fields.
 */
package com.tencent.map.navi.beacon.stats;

/** The figures of one route search, as reported to the statistics. */
public class SearchStats {
    private int success;
    private int errorCode;
    private int timeOut;
    private int statusCode;
    private long timeCost;
    private String ext;
    private long netCost;
    private long parserCost;
    private int distance;

    public int getSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public String getExt() {
        return ext;
    }

    public long getNetCost() {
        return netCost;
    }

    public long getParserCost() {
        return parserCost;
    }

    public int getDistance() {
        return distance;
    }
}
