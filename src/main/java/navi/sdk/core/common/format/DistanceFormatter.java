package navi.sdk.core.common.format;

/** A distance as users read it: metres under 1 km ("850米"), else kilometres to one decimal ("12.3公里", "5公里"). */
public class DistanceFormatter {

    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        int tenths = Math.round(meters / 100f);
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10) + "公里";
    }
}
