package navi;

import com.tencent.map.navi.car.NaviMode;

/**
 * Remembers the navigation mode the user last chose in the car navigation view.
 */
public class NaviModeRecorder {

    private static NaviMode lastMode;

    public static void record(NaviMode mode) {
        lastMode = mode;
    }
}
