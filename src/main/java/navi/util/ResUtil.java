package navi.util;

import android.content.Context;

/**
 * The car settings views' name for the day/night resource lookup of {@link NightThemeUtil}.
 */
public class ResUtil {

    public static int getDrawableId(Context context, int id) {
        return NightThemeUtil.findDrawableId(context, id);
    }

    public static int getColorId(Context context, int id) {
        return NightThemeUtil.findColorId(context, id);
    }
}
