package navi.sdk.core.common.format;

import navi.util.NaviUtil;

/** A distance as users read it: metres under 1 km ("850米"), else kilometres to one decimal ("12.3公里", "5公里"). */
public class DistanceFormatter {

    public static String formatDistance(int meters) {
        return NaviUtil.formatDistance(meters, false);
    }
}
