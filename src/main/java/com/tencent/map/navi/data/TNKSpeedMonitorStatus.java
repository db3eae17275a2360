package com.tencent.map.navi.data;

/**
 * State of an average-speed check zone.
 */
public class TNKSpeedMonitorStatus {
    private int averageSpeed;
    private int remainDistace;

    public int getAverageSpeed() {
        return averageSpeed;
    }

    /**
     * The getter's spelling matches the field's; renaming either breaks callers.
     */
    public int getRemainDistace() {
        return remainDistace;
    }
}
