package navisdk.internal.base.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Data kept for the running navigation session; cleared when it stops.
 */
public class NaviDataCache {

    private static final Map<String, Object> DATA = new HashMap<>();

    public static synchronized void clear() {
        DATA.clear();
    }
}
