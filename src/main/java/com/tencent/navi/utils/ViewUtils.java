/*
 * Clips a view to a rounded rectangle or an oval through an outline provider, on Lollipop and
 * later only. A null view, or an older OS version, leaves the view untouched.
 */
package com.tencent.navi.utils;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewUtils {
    /**
     * 设置view圆角
     */
    public static void setClipViewCornerRadius(final View view, final int radius) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (radius > 0) {
                // The outline is recomputed from the view's current size whenever the framework
                // asks, so it follows resizes; a 200x100 view with radius 16 gets a 200x100
                // rounded rectangle.
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight(), radius);
                    }
                });
                view.setClipToOutline(true);
            } else {
                // A radius of 0 or less turns clipping off but leaves any outline provider set
                // earlier in place.
                view.setClipToOutline(false);
            }
        }
    }

    public static void setClipViewCircle(final View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The oval fills the whole bounds, so it is a circle only for a square view; a
                    // 100x50 view becomes an ellipse.
                    outline.setOval(0, 0, view == null ? 0 : view.getWidth(), view == null ? 0 : view.getHeight());
                }
            });
            view.setClipToOutline(true);
        }
    }

}
