/*
 * Judges whether the latest Android location fix is plausible. It compares the fix's altitude with
 * a reference area altitude set through setArea, and its reported speed with the speed implied by
 * the distance it moved. addLocation keeps a sliding window of recent fixes.
 * collectStableLocations must succeed before checkAltitude or checkSpeed is called, because both
 * read the stableLocations list that it fills. Outliers are decided by isOutlier, which compares
 * the last value of an array with the mean of the earlier ones.
 */
package app.geometry;

import android.location.Location;

import java.util.ArrayList;

public class GpsQualityStrategy {
    private final String tag = "GpsQulityStrategy";

    // last 15 locations
    private ArrayList<Location> recentLocations = new ArrayList<>(16);
    // selected stable locations from recentLocations, followed by the latest location
    private ArrayList<Location> stableLocations = new ArrayList<>();

    private volatile double areaAltitude = 0;
    /**
     * A value of -1 means no area range has been set; the max(200, range * k) limits then fall
     * back to their fixed floor.
     */
    private volatile double areaAltitudeRange = -1;

    private final double stdDevFactor = 3;
    private final double altitudeLimit = 30;
    private final double speedLimit = 20;
    private final double distanceLimit = 20;

    /**
     * Compared with System.currentTimeMillis, so it is expected in epoch milliseconds. A value of
     * 0 after reset makes collectStableLocations return -4 until setArea supplies a recent time.
     */
    private volatile long areaTime;

    public GpsQualityStrategy() {}

    public void addLocation(Location loc) {
        if (loc != null) {
            recentLocations.add(loc);
            // Trims the oldest fix so the window holds at most 15 entries.
            if (recentLocations.size() > 15) {
                recentLocations.remove(0);
            }
        }
    }

    /**
     *
     * @return number of stable locations collected on success, -1 if recent locations are not enough,
     * -2 if the gap between the latest and the third latest location is larger than 9s,
     * -4 if the area data is older than 10s, -3 if not enough stable locations were found
     */
    public int collectStableLocations() {
        int index = recentLocations.size();
        if (index < 6) {
            return -1;
        }
        Location latestLoc = recentLocations.get(index - 1);
        Location baseLoc = recentLocations.get(index - 3);

        if (Math.abs(latestLoc.getTime() - baseLoc.getTime()) > 9000) {
            return -2;
        }

        if (Math.abs(System.currentTimeMillis() - areaTime) > 10000) {
            return -4;
        }

        // The window covers the 5 seconds up to and including the third-latest fix. With a base
        // time of 20000 ms, fixes stamped 15000 to 20000 qualify.
        long startTimeStamp = baseLoc.getTime() - 5000;
        long endTimeStamp = baseLoc.getTime();
        int count = 0;
        stableLocations.clear();
        // The scan starts at the fourth-latest fix and moves backwards, so the second- and
        // third-latest fixes are never collected. stableLocations ends up ordered from newest to
        // oldest.
        for (int i = index - 4; i >= 0; i--) {
            Location loc = recentLocations.get(i);
            long timeStamp = loc.getTime();
            if (timeStamp >= startTimeStamp&& timeStamp <= endTimeStamp) {
                count++;
                stableLocations.add(loc);
             }
        }

        if (count <= 3) {
            stableLocations.clear();
            return -3;
        }

        // The latest fix is appended last, so the list holds count + 1 entries and isOutlier
        // treats the latest fix as the value under test.
        stableLocations.add(latestLoc);

        return count;
    }

    /**
     *
     * @return 2 if gps valid, -1 if gps invalid, -2 if gps error
     */
    public int checkAltitudeJump(int type) {
        int locSize = recentLocations.size();
        // Needs at least two recent fixes; with fewer, the get calls throw.
        Location latestLocation = recentLocations.get(locSize - 1);
        double altitude = latestLocation.getAltitude();
        double altitudeAvg = areaAltitude;
        double altitudeRange = areaAltitudeRange;

        // zero altitude: a large speed discrepancy means a gps error
        if (Math.abs(altitude) < 0.0000001) {
            Location prevLocation = recentLocations.get(locSize - 2);
            if (Math.abs(speedDiscrepancy(prevLocation, latestLocation)) > 100) {
                return -2;
            }
        } else {
            // With area altitude 100 and range -1, the limit is max(200, -5) = 200. An altitude of
            // 350 is 250 away, so its speed discrepancy is then checked.
            if (Math.abs(altitude - altitudeAvg) > Math.max(200, altitudeRange * 5) && Math.abs(altitude) > 0.00001) {
                Location prevLocation = recentLocations.get(locSize - 2);
                double discrepancy = speedDiscrepancy(prevLocation, latestLocation);
                if (Math.abs(discrepancy) > 20) {
                    return -1;
                }
            }
        }

        return 2;
    }

    /**
     *
     * @return 1 if altitude is far off the area altitude, -1 if gps invalid, 2 if gps valid
     */
    public int checkAltitude(int type) {
        int locSize = recentLocations.size();
        // An altitude far enough from the area returns 1 before the stable list is read. Otherwise
        // stableLocations must hold at least two entries, as it does after a successful
        // collectStableLocations.
        Location latestLocation = recentLocations.get(locSize - 1);

        double altitude = latestLocation.getAltitude();
        if (Math.abs(altitude - areaAltitude) > Math.max(200, areaAltitudeRange * 10) && Math.abs(altitude) > 0.00001 ) {
            return 1;
        }

        double[] data = new double[stableLocations.size()];
        for (int index = 0; index < stableLocations.size(); index++) {
            Location loc = stableLocations.get(index);
            double alt = loc.getAltitude();
            data[index] = alt;
        }

        boolean isOutlier1 = isOutlier(data, stdDevFactor, altitudeLimit);

        // This is the entry just before the latest fix. Because of the newest-to-oldest fill
        // order, it is the oldest fix in the window.
        Location lastPrevLocation = stableLocations.get(stableLocations.size() - 2);
        double discrepancy = Math.abs(speedDiscrepancy(lastPrevLocation, latestLocation));
        boolean isAltitudeJump = discrepancy > 20;

        boolean isFarFromArea = Math.abs(altitude - areaAltitude) > Math.max(50, areaAltitudeRange * 5);
        boolean isNonZero = Math.abs(altitude) > 0.00001;
        ExceptionUtil.record("gq", "alt," + Math.round(altitude * 100) / 100.0 + "," + stableLocations.size() + "," + isOutlier1+ ","
                + Math.round(discrepancy * 100) / 100.0 + "," + isAltitudeJump + "," + isFarFromArea + "," + isNonZero);
        // The fix is rejected only when all four conditions hold together.
        if (isOutlier1 && isAltitudeJump && isFarFromArea && isNonZero) {
            return -1;
        }

        return 2;
    }

    /**
     *
     * @return 1 if the latest speed discrepancy is no outlier, -1 otherwise
     */
    public int checkSpeed(int type) {
        int size = stableLocations.size();
        double[] data = new double[size];
        // data[0] stays 0. Each later slot holds the discrepancy between neighbouring entries, so
        // the final slot compares the oldest window fix with the latest fix.
        for (int index = 1; index < size; index++) {
            data[index] = speedDiscrepancy(stableLocations.get(index - 1), stableLocations.get(index));
        }
        if (!isOutlier(data, stdDevFactor, speedLimit)) {
            return 1;
        }
        return -1;
    }

    public void reset() {
        areaTime = 0;
        areaAltitude = 0;
        areaAltitudeRange = -1;
        recentLocations.clear();
        stableLocations.clear();
        Logger.log(tag, "gps qulity strategy reset");
    }

    public void setArea(long time, double area, double areaAltitudeRange) {
        this.areaTime = time;
        this.areaAltitude = area;
        this.areaAltitudeRange = areaAltitudeRange;
        ExceptionUtil.record("gq", "areaAlt," + time + "," + area + "," + this.areaAltitudeRange);
    }

    /**
     * Compares the last value with the mean of the other values, using
     * max(stdDev * scaleFactor, defaultLimit) as limit.
     *
     * @return true if last value is outlier
     */
    public boolean isOutlier(double[] data, double scaleFactor, double defaultLimit) {
        double sum = 0;
        double square = 0;
        int count = data.length - 1;
        // Mean and population variance are taken over every element except the last.
        for (int index = 0; index < data.length - 1; index++) {
            double newData = data[index];
            sum += newData;
            square += newData * newData;
        }

        double avg = sum / (count * 1.0);
        // Example: for {10, 12, 14, 40}, avg = 12 and v = 440/3 - 144 ≈ 2.67. stdDev ≈ 1.63 gives
        // a limit of max(4.9, 30) = 30, and 40 - 12 = 28 is not an outlier.
        double v = square / (count * 1.0) - (avg * avg);
        double stdDev = Math.sqrt(v);
        // Floating-point rounding can make v slightly negative, and sqrt of a negative number
        // yields NaN, so stdDev falls back to 0.
        if (Double.isNaN(stdDev)) stdDev = 0;

        double limit = Math.max(stdDev * scaleFactor, defaultLimit);
        double lastNumber = data[data.length - 1];
        double difference = lastNumber - avg;
        if (Math.abs(difference) > limit) {
            return true;
        }
        return false;
    }

    /**
     *
     * @return speed discrepancy
     */
    public double speedDiscrepancy(Location prevLocation, Location latestLocation) {
        double[] prevData = {prevLocation.getLatitude(), prevLocation.getLongitude(), prevLocation.getAltitude(),
                prevLocation.getSpeed()};
        long prevTimestamp = prevLocation.getTime();
        double[] curData = {latestLocation.getLatitude(), latestLocation.getLongitude(), latestLocation.getAltitude(),
                latestLocation.getSpeed()};
        long curTimestamp = latestLocation.getTime();

        // An equal timestamp would divide by zero below, so it is treated as no discrepancy.
        if (prevTimestamp == curTimestamp) {
            return 0;
        }

        double distance = distance(prevData[0], prevData[1], curData[0], curData[1]);
        // The distance is in meters and the time difference is converted from milliseconds to seconds.
        double speed = distance / (Math.abs(prevTimestamp - curTimestamp) / 1000.0);
        double reportedSpeed = curData[3];

        return speed - reportedSpeed;
    }

    public final double distance(double lat1, double lng1, double lat2, double lng2)
    {
        // For exactly equal coordinates the method returns 0 without calling acos, whose argument
        // could otherwise round just above 1 and yield NaN.
        if (Double.doubleToLongBits(lat1) == Double.doubleToLongBits(lat2)
                && Double.doubleToLongBits(lng1) == Double.doubleToLongBits(lng2)) {
            return 0;
        } else {
            double a1 = lat1 * 3.141592653589793 / 180.0;
            double b1 = lat2 * 3.141592653589793 / 180.0;
            double a2 = lng1 * 3.141592653589793 / 180.0;
            double b2 = lng2 * 3.141592653589793 / 180.0;
            // Applies the spherical law of cosines to get the central angle in radians, which is
            // then scaled by the earth radius.
            double tt = Math.acos(Math.cos(a1) * Math.cos(b1) * Math.cos(a2 - b2) + Math.sin(a1) * Math.sin(b1));
            return tt * 6.371E06; // 6371000 is earth radius in meters
        }
    }

}
