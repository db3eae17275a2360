// Stand-in for the map base library (com.tencent.pangu.mapbase.common, a native struct): the GPS
// and motion state that comes with a match result.
package com.tencent.pangu.mapbase.common;

public class ExtraInfo {
    private int gpsStatus;
    private long gpsWeakLastTime;
    private boolean locationAvailable;
    private int mMotionState;
    private float mMotionConfidence;

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setGpsWeakLastTime(long gpsWeakLastTime) {
        this.gpsWeakLastTime = gpsWeakLastTime;
    }

    public void setLocationAvailable(boolean locationAvailable) {
        this.locationAvailable = locationAvailable;
    }

    public void setmMotionState(int motionState) {
        this.mMotionState = motionState;
    }

    public void setmMotionConfidence(float motionConfidence) {
        this.mMotionConfidence = motionConfidence;
    }
}
