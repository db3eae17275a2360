// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): the motion state it
// detects (walking, driving, ...) with its confidence.
package com.tencent.map.geolocation;

public class TencentMotion {
    private final int subType;
    private final double subConfidence;

    public TencentMotion(int subType, double subConfidence) {
        this.subType = subType;
        this.subConfidence = subConfidence;
    }

    public int getSubType() {
        return subType;
    }

    public double getSubConfidence() {
        return subConfidence;
    }
}
