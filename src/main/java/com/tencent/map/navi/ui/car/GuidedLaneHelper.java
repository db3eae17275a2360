package com.tencent.map.navi.ui.car;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sizes the guided-lane picture as the guidance panel shows it, so the info panel can move its
 * speed badge below it.
 */
public class GuidedLaneHelper {

    /** The shown size of a lane picture; not valid for an empty or freed bitmap. */
    public static class LaneSize {
        public boolean valid;
        public int width;
        public int height;
    }

    /** The picture is shown at its density-independent size on this screen. */
    public static LaneSize measure(Context context, Bitmap bitmap) {
        LaneSize size = new LaneSize();
        // A recycled or zero-sized bitmap gives an invalid 0 by 0 size instead of throwing.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return size;
        }
        // Scaled from the bitmap's density to the screen's: a 100 px bitmap at 160 dpi shows at
        // 200 px on a 320 dpi screen.
        size.width = bitmap.getScaledWidth(context.getResources().getDisplayMetrics());
        size.height = bitmap.getScaledHeight(context.getResources().getDisplayMetrics());
        size.valid = true;
        return size;
    }
}
