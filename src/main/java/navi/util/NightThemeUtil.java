package navi.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Day/night resources of the SDK's views: a drawable "x" has its night look in "x_night" and its
 * pressed look in "x_press"; where one is missing, "x" itself serves.
 */
public class NightThemeUtil {
    /** Whether the views show their night look. */
    public static boolean nightMode;

    public static int getNightDrawable(Context context, int id) {
        return nightMode ? variant(context, id, "_night") : id;
    }

    public static int getPressDrawable(Context context, int id) {
        int pressed = variant(context, id, "_press");
        return nightMode ? variant(context, pressed, "_night") : pressed;
    }

    private static int variant(Context context, int id, String suffix) {
        Resources res = context.getResources();
        int found = res.getIdentifier(res.getResourceEntryName(id) + suffix, "drawable", res.getResourcePackageName(id));
        return found != 0 ? found : id;
    }
}
