package navi.util;

/**
 * Whether the car navigation view shows its night look; the view tells its day/night listener
 * only when this changes.
 */
public class DayNightState {
    public static boolean night;
}
