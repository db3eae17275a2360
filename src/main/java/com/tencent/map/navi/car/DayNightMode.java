package com.tencent.map.navi.car;

/** Day or night look of the navigation screens, or following the time of day. */
public enum DayNightMode {
    DAY_MODE,
    NIGHT_MODE,
    /**
     * Not fixed: day or night follows the time of day.
     */
    AUTO_MODE
}
