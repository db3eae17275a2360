package navi.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The names the car and walk views use for the bitmap helpers of {@link BitmapUtil}.
 */
public class BitmapUtils {

    public static void recycle(Bitmap bitmap) {
        BitmapUtil.recycle(bitmap);
    }

    public static void releaseBitmap(Bitmap bitmap) {
        BitmapUtil.recycle(bitmap);
    }

    public static Bitmap createBitmapFromView(View view) {
        return BitmapUtil.toBitmap(view);
    }
}
