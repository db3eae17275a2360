package com.tencent.map.navi.protocol;

/**
 * Told when the user picks the road to drive on (main or side road, on or under the bridge).
 */
public interface RoadTypeChangeListener {
    /**
     * Called with the road type the user chose.
     */
    void onUpdateRoadType(int roadType);
}
