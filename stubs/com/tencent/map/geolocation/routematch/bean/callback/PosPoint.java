// Stand-in for the Tencent location SDK's route matching (com.tencent.map.geolocation.routematch):
// a position with its course, speed and accuracy (plain data). The GCJ-02 pair is (longitude,
// latitude); the centimetre position is Mercator.
package com.tencent.map.geolocation.routematch.bean.callback;

import android.graphics.Point;
import android.util.Pair;

public class PosPoint {
    private double alt;
    private Point centMeterPos;
    private float course;
    private Pair<Double, Double> gcj02Pos;
    private float posAcc;
    private int sourceType;
    private float speed;
    private boolean speedAvailable;
    private long timestamp;

    public double getAlt() {
        return alt;
    }

    public Point getCentMeterPos() {
        return centMeterPos;
    }

    public float getCourse() {
        return course;
    }

    public Pair<Double, Double> getGcj02Pos() {
        return gcj02Pos;
    }

    public float getPosAcc() {
        return posAcc;
    }

    public int getSourceType() {
        return sourceType;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean getSpeedAvailable() {
        return speedAvailable;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
