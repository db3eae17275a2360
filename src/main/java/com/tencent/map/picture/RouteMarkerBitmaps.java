/*
 * Draws one bitmap holding a row of route marker icons and a pointer arrow. createRouteMarkers
 * builds one 38.6 dp square icon per point with createMarkerIcon, either from an image chosen by
 * the point's type or from its label drawn over a shared background. composeBitmaps then scales
 * the icons and places them left to right on one canvas. The isNight flag selects the image
 * variants, and isTopLeft moves the arrow from the left edge to the right edge.
 */
package com.tencent.map.picture;

import navi.util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.tencent.map.ama.data.route.RouteMarkerPoint;

import java.util.ArrayList;

public class RouteMarkerBitmaps {

    public static Bitmap createRouteMarkers(Context context, ArrayList<RouteMarkerPoint> points,
                                            boolean isNight, boolean isTopLeft) {
        // Null or empty input gives null; icons that fail to build stay null in the array and
        // composeBitmaps skips them.
        if (context == null || points == null || points.size() == 0) {
            return null;
        }
        int size = points.size();
        Bitmap[] eyeBitmaps = new Bitmap[size];
        for (int i = 0; i < size; i++) {
            eyeBitmaps[i] = createMarkerIcon(context, points.get(i), isNight);
        }
        return composeBitmaps(context, eyeBitmaps, isNight, isTopLeft);
    }

    private static Bitmap createMarkerIcon(Context context, RouteMarkerPoint point,
                                           boolean isNight) {
        if (context == null || point == null) {
            return null;
        }
        String iconName;
        int type = point.getType();
        // Types 3 and 4 draw the label as text; every other type maps to an image file, and
        // unknown types use the normal marker.
        switch (type) {
            case 3:
            case 4:
                iconName = String.valueOf(point.getLabel());
                break;
            case 5:
                iconName = "marker_watcher_bus.png";
                break;
            case 6:
                iconName = "marker_watcher_single.png";
                break;
            case 7:
                iconName = "marker_watcher_emergenx.png";
                break;
            case 8:
                iconName = "marker_watcher_vehicle.png";
                break;
            case 9:
            case 11:
                iconName = "marker_watcher_start.png";
                break;
            case 44:
                iconName = "marker_watcher_pedestrian_first.png";
                break;
            case 10:
            case 12:
                iconName = "marker_watcher_end.png";
                break;
            case 31:
                iconName = "marker_watcher_forbidden_line.png";
                break;
            case 32:
                iconName = "marker_electronic_eye_non_motor.png";
                break;
            default:
                iconName = "marker_watcher_normal.png";
                break;
        }

        Bitmap eyeBitmap;
        try {
            int eyeWidth = BitmapLoader.dpToPx(context, 38.6f);
            int eyeHeight = BitmapLoader.dpToPx(context, 38.6f);

            // The choice rests on the suffix, so a label ending in "png" would be loaded as an
            // image file.
            if (iconName.endsWith("png")) {
                Bitmap mainBitmap = BitmapLoader.loadBitmap(context, iconName, isNight);
                eyeBitmap = Bitmap.createScaledBitmap(mainBitmap, eyeWidth, eyeHeight, true);
            } else {
                eyeBitmap = Bitmap.createBitmap(eyeWidth, eyeHeight, Bitmap.Config
                        .ARGB_8888);
                Canvas canvas = new Canvas(eyeBitmap);

                // 绘制背景
                Bitmap bitmap = BitmapLoader.loadBitmap(context, "marker_electronic_eye_bg.png", isNight);
                Bitmap bgBitmap = Bitmap.createScaledBitmap(bitmap, eyeWidth, eyeHeight, true);
                canvas.drawBitmap(bgBitmap, 0, 0, null);
                // 绘制文字
                float textPxSize = iconName.length() > 2 ? BitmapLoader.spToPx(context, 20) :
                        BitmapLoader.spToPx(context, 23);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(textPxSize);
                paint.setStyle(Paint.Style.FILL);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setAntiAlias(true);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float textX = eyeWidth / 2.0f;
                // With CENTER alignment handling x, the baseline sits at half the height minus the
                // mean of top and bottom; since top is negative, this moves the baseline down by
                // about half the text height, centring the glyphs.
                int textY = (int) (eyeHeight / 2.0 - fm.top / 2.0 - fm.bottom / 2.0);
                canvas.drawText(iconName, textX, textY, paint);
                canvas.save();
                canvas.restore();
            }
        } catch (Throwable ex) {
            // Any error or exception while loading or drawing yields a null icon instead of
            // propagating.
            return null;
        }
        return eyeBitmap;
    }

    private static Bitmap composeBitmaps(Context context, Bitmap[] eyeBitmaps,
                                         boolean isNight, boolean isTopLeft) {
        if (context == null || eyeBitmaps == null || eyeBitmaps.length < 1) {
            return null;
        }

        int offsetPx = BitmapLoader.dpToPx(context, 2.2f);
        int eyeWidth = BitmapLoader.dpToPx(context, 38.6f);
        int eyeHeight = BitmapLoader.dpToPx(context, 38.6f);
        int eyeCount = eyeBitmaps.length;

        int horizontalPaddingPx = BitmapLoader.dpToPx(context, 5.2f);
        int verticalPaddingPx = BitmapLoader.dpToPx(context, 7.3f);
        // The width covers every slot plus the padding and the gaps: for three icons that is 3 ×
        // 38.6 + 5.2 + 2 × 2.2 = 125.4 dp, and the height is 38.6 + 7.3 = 45.9 dp. Slots are
        // counted by array length, so null icons still take width.
        int guiBitmapWidth = eyeCount * eyeWidth + horizontalPaddingPx + (eyeCount - 1) *
                offsetPx;
        int guiBitmapHeight = eyeHeight + verticalPaddingPx;
        int xOffset = 0;

        String arrowImg = isTopLeft ? "marker_electronic_eye_arrow_tl.png" :
                "marker_electronic_eye_arrow.png";
        Bitmap guiBitmap;
        try {
            guiBitmap = Bitmap.createBitmap(guiBitmapWidth, guiBitmapHeight, Bitmap.Config
                    .ARGB_8888);
            Canvas canvas = new Canvas(guiBitmap);

            int arrowWidth = BitmapLoader.dpToPx(context, 17.5f);
            int arrowHeight = BitmapLoader.dpToPx(context, 16.6f);
            // The arrow is anchored to the bottom edge, at the left normally and at the right when
            // isTopLeft.
            int left = isTopLeft ? guiBitmapWidth - arrowWidth : 0;
            int offsetY = guiBitmapHeight - arrowHeight;

            Bitmap mainBitmap = BitmapLoader.loadBitmap(context, arrowImg, isNight);
            Bitmap arrowBitmap = Bitmap.createScaledBitmap(mainBitmap, arrowWidth, arrowHeight,
                    true);
            canvas.drawBitmap(arrowBitmap, left, offsetY, null);

            // Icons start at the far edge from the arrow, so the horizontal padding always ends up
            // on the same side as the arrow.
            xOffset = isTopLeft ? 0 : horizontalPaddingPx;
            for (Bitmap eyeBitmap : eyeBitmaps) {
                if (eyeBitmap != null) {
                    // Each drawn icon moves x on by its width plus the 2.2 dp gap; skipped null
                    // icons do not move it.
                    mainBitmap = Bitmap.createScaledBitmap(eyeBitmap, eyeWidth, eyeHeight, true);
                    canvas.drawBitmap(mainBitmap, xOffset, 0, null);
                    xOffset += eyeWidth + offsetPx;
                }
            }

            canvas.save();
            canvas.restore();
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught here and gives null; other failures propagate to the
            // caller.
            return null;
        }
        return guiBitmap;
    }

}
