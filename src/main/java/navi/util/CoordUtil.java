package navi.util;

/**
 * Coordinate helpers.
 */
public class CoordUtil {

    /** Rounds to the given number of decimals, e.g. round(28.1234567, 6) = 28.123457. */
    public static double round(double value, int decimals) {
        return new java.math.BigDecimal(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }
}
