package navi.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Day/night resources of the SDK's views: a drawable or colour "x" has its night look in "x_night" and its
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

    /** The drawable of the current look (its "_night" variant at night). */
    public static int findDrawableId(Context context, int id) {
        return getNightDrawable(context, id);
    }

    /** The colour of the current look (its "_night" variant at night). */
    public static int findColorId(Context context, int id) {
        return nightMode ? variant(context, id, "_night") : id;
    }

    private static int variant(Context context, int id, String suffix) {
        Resources res = context.getResources();
        int found = res.getIdentifier(res.getResourceEntryName(id) + suffix, res.getResourceTypeName(id), res.getResourcePackageName(id));
        return found != 0 ? found : id;
    }
}
