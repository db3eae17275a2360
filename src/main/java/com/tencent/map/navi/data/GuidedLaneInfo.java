package com.tencent.map.navi.data;

import android.graphics.Bitmap;

/**
 * The lanes to take at the next intersection.
 */
public class GuidedLaneInfo {
    private Bitmap bitmap;

    /**
     * Null until the field is filled in; check before drawing.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
