package com.tencent.map.engine.miscellaneous;

/**
 * Lane guidance at the next intersection, as navigation hands it to the map view.
 */
public class LaneGuideInfo {
}
