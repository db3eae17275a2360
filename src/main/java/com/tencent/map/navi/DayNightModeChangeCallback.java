package com.tencent.map.navi;

/**
 * Told when the car navigation view switches between day and night.
 */
public interface DayNightModeChangeCallback {
    /**
     * night is true on switching to night and false on switching to day.
     */
    void onDayNightModeChanged(boolean night);
}
