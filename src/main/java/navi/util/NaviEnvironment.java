package navi.util;

import android.content.Context;

/**
 * The application context the navigation SDK runs in.
 */
public class NaviEnvironment {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
