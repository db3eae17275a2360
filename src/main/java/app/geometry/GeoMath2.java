/*
 * Static numeric helpers for positioning: conversion between latitude/longitude degrees and a
 * rotated planar offset around a reference point, array statistics and norms, angle wrapping, and
 * a period estimator based on autocorrelation. estimatePeriod calls findExtrema, which fills the
 * static corrBuffer through computeAutocorrelation and correlation. estimatePeriod then reads that
 * same buffer for its quality value, so the two must run back to back. The result goes into the
 * static resultBuffer, which is reused on every call.
 */
package app.geometry;

import java.util.ArrayList;
import java.util.Arrays;

// 地理、坐标变换相关算法
public class GeoMath2 {

    /**
     * Autocorrelation of the last signal given to findExtrema, one value per lag; it is
     * reallocated only when the signal length changes.
     */
    private static double[] corrBuffer;
    /**
     * The {period, quality} array returned by every estimatePeriod call and overwritten by the
     * next one, so a caller that keeps a result must copy it.
     */
    private static double[] resultBuffer;

    // offset of (lat, lng) from reference latitude B and longitude L, rotated by theta
    public static void toLocalOffset(double lat, double lng, double B, double L, double[] xy) {
        // With theta = π/2 the rotation maps (x, y) to about (y, -x); cos(π/2) is a tiny non-zero
        // double, not exactly 0.
        double theta = Math.PI / 2;
        double radB = Math.toRadians(B);
        double sinB = Math.sin(radB);
        double w = 1.0 - sinB * sinB * 0.0066943799901413165;
        double n = 6378137 / Math.sqrt(w);
        // atan(1/R) in degrees is the angle spanned by one unit of arc on radius R, so dividing
        // the degree difference by it gives the offset in the unit of n.
        double x = (lat - B) / Math.toDegrees(Math.atan(1.0 / (0.9933056200098587 * n / w)));
        // The longitude radius is n·cos(B), so the same degree difference gives a shorter offset
        // away from the equator.
        double y = (lng - L) / Math.toDegrees(Math.atan(1.0 / n / Math.cos(radB)));
        xy[0] = Math.cos(theta) * x + Math.sin(theta) * y;
        xy[1] = -Math.sin(theta) * x + Math.cos(theta) * y;
    }

    // inverse of toLocalOffset; latLng receives {lat, lng}
    public static void fromLocalOffset(double dx, double dy, double B, double L, double[] latLng) {
        double theta = Math.PI / 2;
        // Reverses the rotation in toLocalOffset, giving x = -dy and y = dx up to the rounding of
        // cos(π/2).
        double x = Math.cos(theta) * dx - Math.sin(theta) * dy;
        double y = Math.sin(theta) * dx + Math.cos(theta) * dy;
        double radB = Math.toRadians(B);
        double sinB = Math.sin(radB);
        double w = 1.0 - sinB * sinB * 0.0066943799901413165;
        double n = 6378137 / Math.sqrt(w);
        // Uses the reference latitude B for both factors, as toLocalOffset does, so a round trip
        // returns the start point up to rounding.
        latLng[0] = B + x * Math.toDegrees(Math.atan(1.0 / (0.9933056200098587 * n / w)));
        latLng[1] = L + y * Math.toDegrees(Math.atan(1.0 / n / Math.cos(radB)));
    }


    public static double mean(double[] arr) {
        // An empty array gives 0/0, which is NaN.
        return sum(arr) / arr.length;
    }

    public static double variance(double[] arr) {
        // Population variance: varianceAround divides by n, not n - 1.
        return varianceAround(arr, mean(arr));
    }

    public static double sumSquares(double... arr) {
        double sum = 0;
        for (int i = 0; i < arr.length; ++i) sum += arr[i] * arr[i];
        return sum;
    }

    public static double sum(double[] arr) {
        double sum = 0;
        for (int i = 0; i < arr.length; ++i) sum += arr[i];
        return sum;
    }

    // L2-norm of array arr
    public static double floatNorm(float... arr) {
        double sum = 0;
        // The cast applies to arr[i] before the multiply, so each square is computed in double and
        // cannot overflow the float range.
        for (int i = 0; i < arr.length; ++i)
            sum += (double) arr[i] * arr[i];
        return Math.sqrt(sum);
    }

    // L2-norm of array arr
    public static double norm(double... arr) {
        double sum = 0;
        for (int i = 0; i < arr.length; ++i)
            sum += arr[i] * arr[i];
        return Math.sqrt(sum);
    }

    public static double dot(double[] arr1, double[] arr2) {
        double sum = 0;
        // Loops over arr1.length, so arr2 must be at least as long; any extra elements of arr2 are
        // ignored.
        for (int i = 0; i < arr1.length; ++i) sum += arr1[i] * arr2[i];
        return sum;
    }

    public static double varianceAround(double[] arr, double m) {
        double v = 0;
        for (int i = 0; i < arr.length; ++i)
            v += (arr[i] - m) * (arr[i] - m);
        return v / arr.length;
    }

    public static double stdDevAround(double[] arr, double m) {
        return Math.sqrt(varianceAround(arr, m));
    }


    private static ArrayList<Integer> findExtrema(double[] acc, int axis) {

        // axis is used as a start index into acc, shifted by one and wrapped; an empty acc throws
        // ArithmeticException here.
        axis = (axis + 1) % acc.length;

        // autocorrelation of the signal
        if (corrBuffer == null || corrBuffer.length != acc.length) {
            corrBuffer = new double[acc.length];
        }
        Arrays.fill(corrBuffer, 0.0);
        computeAutocorrelation(acc, axis, corrBuffer);

        int minTag = 0, maxTag = 0;
        ArrayList<Integer> extrema = new ArrayList<>();
        boolean isHighest = true;
        // Scans only the first 90% of lags, with a hysteresis of 0.1. Lag 0 of a non-constant
        // signal scores 0.1 and isHighest starts true, so the list begins with a maximum and then
        // alternates.
        for (int i = 0; i < acc.length * 0.9; ++i) {
            if (corrBuffer[i] > corrBuffer[maxTag]) maxTag = i;
            if (corrBuffer[i] < corrBuffer[minTag]) minTag = i;
            if (isHighest) {
                if (corrBuffer[i] < corrBuffer[maxTag] - 0.1) {
                    // Indices are shifted by one so that lag 0 still carries a sign; readers undo
                    // this with Math.abs(...) - 1.
                    extrema.add(maxTag + 1);// we store the maximums point with positive num
                    // Resetting the opposite tracker to the current lag makes the search for the
                    // next extremum start here.
                    minTag = i;
                    isHighest = false;
                }
            } else {
                if (corrBuffer[i] > corrBuffer[minTag] + 0.1) {
                    extrema.add(-(minTag + 1));// minimums point with negative num
                    maxTag = i;
                    isHighest = true;
                }
            }
        }
        return extrema;
    }

    public static double[] estimatePeriod(double[] acc, int axis) {
        double period, quality;
        ArrayList<Integer> extrema = findExtrema(acc, axis);
        // Fewer than three extrema (max, min, max) means no full cycle, reported as period -1 and
        // quality 0.
        if (extrema.size() <= 2) {
            period = -1;
            quality = 0;
        } else {
            if (extrema.size() > 2 && extrema.size() <= 4) {
                // Entry 2 is the second maximum, one period after lag 0; for example, [1, -6, 11]
                // gives period 10.
                int tag = Math.abs(extrema.get(2)) - 1;
                period = tag;
                // Positive correlations were scaled by 0.1, so multiplying by 10 restores the 0..1
                // range before clamping.
                quality = Math.max(0, Math.min(1, corrBuffer[tag] * 10));
            } else {
                int tag1 = Math.abs(extrema.get(2)) - 1;
                // Entry 4 is the third maximum, about two periods out, so it is halved: [1, -6,
                // 11, -16, 21] gives 20 / 2.0 = 10.0.
                int tag2 = Math.abs(extrema.get(4)) - 1;
                period = (tag2) / 2.0;
                quality = Math.max(0, Math.min(1, Math.max(corrBuffer[tag1], corrBuffer[tag2]) *
                        10));
            }
        }
        if (resultBuffer == null) resultBuffer = new double[]{period, quality};
        else {
            resultBuffer[0] = period;
            resultBuffer[1] = quality;
        }
        return resultBuffer;
    }


    /**
     * result[i] is the correlation of the signal with itself shifted by lag i over length - i
     * samples, so longer lags use fewer samples.
     */
    private static double[] computeAutocorrelation(double[] data, int start, double[] result) {
        // 计算给定信号段的自相关
        int length = data.length;
        for (int i = 0; i < length; ++i) {
            int length_i = length - i;
            double corr = correlation(data, start, data, start + i, length_i);
            result[i] = corr;
        }
        return result;
    }

    public static double correlation(double[] ts1, int start1, double[] ts2, int start2, int length) {
        // 计算 ts1 和 ts2 某段时序信号的相关度
        double ts1Avg = 0, ts1Var = 0, ts2Avg = 0, ts2Var = 0;
        for (int i = 0; i < length; ++i) {
            // The modulo lets a segment run past the array end and continue from index 0.
            int pos1 = (start1 + i) % ts1.length;
            int pos2 = (start2 + i) % ts2.length;
            ts1Avg += ts1[pos1];
            ts1Var += ts1[pos1] * ts1[pos1];
            ts2Avg += ts2[pos2];
            ts2Var += ts2[pos2] * ts2[pos2];
        }
        ts1Avg /= length;
        ts1Var /= length;
        // The mean of squares minus the square of the mean gives the variance; the sqrt turns it
        // into a standard deviation despite the name.
        ts1Var -= ts1Avg * ts1Avg;
        ts1Var = Math.sqrt(ts1Var);
        ts2Avg /= length;
        ts2Var /= length;
        ts2Var -= ts2Avg * ts2Avg;
        ts2Var = Math.sqrt(ts2Var);

        double sum = 0;
        for (int i = 0; i < length; ++i) {
            int pos1 = (start1 + i) % ts1.length;
            int pos2 = (start2 + i) % ts2.length;
            sum += (ts1[pos1] - ts1Avg) * (ts2[pos2] - ts2Avg);
        }
        sum /= length;
        double dominator = ts1Var * ts2Var;
        // A constant segment yields 0 instead of a division by zero.
        sum = (ts1Var == 0 || ts2Var == 0) ? 0 : sum / dominator;
        // Only positive values are scaled, so results lie in [-1, 0.1]; the 0.1 thresholds in
        // findExtrema and the factor 10 in estimatePeriod rely on this.
        if (sum > 0) sum *= 0.1;
        return sum;
    }

    public static double angleDiff(double curV, double refV) {
        double diff = curV - refV;
        if (Math.abs(diff) > 180) //gap > 1/2, so may be x,ref = -175,160
            diff = (diff > 0) ? (diff - 360) : (diff + 360);
        return diff;
    }

    public static double normalizeAngle(double a) {
        // Java's % keeps the sign of the dividend, leaving a in (-2π, 2π); one shift then lands in
        // [-π, π], so 4 becomes about -2.28.
        a = a % (2 * Math.PI);
        if (a > Math.PI) return a - 2 * Math.PI;
        if (a < -Math.PI) return a + 2 * Math.PI;
        return a;
    }
}
