/*
 * Builds one lane-guidance bitmap from a LaneInfo's arrow, flag and property strings. Each
 * character position selects one lane asset by name, which is stretched to a fixed icon size and
 * laid side by side on a blue strip with separator lines between lanes. The pixel sizes and line
 * paint are static and set by initResources, so it must run before createLaneBitmap. release
 * clears the paint, so the next initResources recomputes everything.
 */
package com.tencent.map.picture;

import navi.util.BitmapLoader;
import navi.util.NaviUtil;
import navi.util.StringUtil2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.map.navigation.guidance.data.LaneInfo;

public class LaneIconRenderer {

	/**
	 * Pixel sizes shared by every render, computed from dp values in initResources.
	 */
	private static int iconHeight;
	private static int iconWidth;
	private static int lineMargin;
	private static Paint linePaint;
	private static int padding;

	public LaneIconRenderer() {
        super();

    }

	public static void initResources(Context context, boolean includeTest) {
		// A non-null paint marks the resources as already computed, so later calls keep the first
		// context's sizes.
		if (linePaint == null) {
			iconWidth = BitmapLoader.dpToPx(context, 38.0F);
			iconHeight = BitmapLoader.dpToPx(context, 56.0F);
			BitmapLoader.dpToPx(context, 1.0F);
			lineMargin = BitmapLoader.dpToPx(context, 11.0F);
			padding = BitmapLoader.dpToPx(context, 3.0F);
			linePaint = new Paint();
			linePaint.setColor(Color.parseColor("#33FFFFFF"));
			linePaint.setStrokeWidth(NaviUtil.dpToPx(context, 1.0F));
		}
	}

	public static void release() {
		if (linePaint != null) {
			linePaint = null;
		}
	}

	public static Bitmap createLaneBitmap(Context context, LaneInfo laneInfo, boolean isBlue) {
		Bitmap icon = null;
		// All three strings must be non-empty. loadLaneBitmaps also needs them of equal length, or
		// the result is null.
		if (laneInfo != null && !StringUtil2.isEmpty(laneInfo.arrow)
				&& !StringUtil2.isEmpty(laneInfo.flag)
				&& !StringUtil2.isEmpty(laneInfo.property)
				&& (laneInfo.flag.length() != 0)
				&& (laneInfo.property.length() != 0)) {
			char[] arrow = laneInfo.arrow.toCharArray();
			char[] flag = laneInfo.flag.toCharArray();
			char[] property = laneInfo.property.toCharArray();
			Bitmap[] laneBitmap = loadLaneBitmaps(context, arrow, flag, property, iconWidth, iconHeight, isBlue);
			if (laneBitmap != null && laneBitmap.length > 0) {
				icon = joinBitmaps(laneBitmap, iconWidth, iconHeight, padding);
			}
		}

		return icon;
	}

	/**
	 * Returns -1 when the info or its arrow string is null; otherwise one count per arrow
	 * character.
	 */
	public static int getArrowCount(LaneInfo laneInfo) {
		int arrowCount;
		if (laneInfo != null) {
			String arrow = laneInfo.arrow;
			if (arrow != null) {
				arrowCount = arrow.toCharArray().length;
			}
			else {
				arrowCount = -1;
			}

		}
		else {
			arrowCount = -1;
		}

		return arrowCount;
	}

	/**
	 * Stretches to the exact size without keeping the aspect ratio, using filtering.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}

		int originWidth = bitmap.getWidth();
		int originHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float)width) / originWidth;
		float scaleHeight = ((float)height) / originHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, true);
	}

	/**
	 * Total width is one slot per lane plus padding on both ends. Example: width 100, padding 8
	 * and 3 lanes give 316. Lanes are drawn inset by padding vertically, using the static
	 * iconHeight rather than height. A null lane leaves its slot blank. Any error returns null.
	 */
	private static Bitmap joinBitmaps(Bitmap[] bitmaps, int width, int height, int padding) {
		if (bitmaps == null || bitmaps.length < 1) {
			return null;
		}

		int arrowCount = bitmaps.length;
		int totalWidth = width * arrowCount + 2 * padding;

		int i = 0;

		Canvas canvas = null;

		try {
			Bitmap result = Bitmap.createBitmap(totalWidth, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(result);
			canvas.drawARGB(0xFF, 0x1D, 0x73, 0xFB);

			for (i = 0; i < arrowCount; ++i) {
				if (i != 0) {
					// Separators sit at each slot's left edge from lane 1 on, inset by lineMargin
					// top and bottom.
					canvas.drawLine(width * i + padding, LaneIconRenderer.lineMargin,
							width * i + padding, LaneIconRenderer.iconHeight - LaneIconRenderer.lineMargin, linePaint);
				}

				if (bitmaps[i] != null) {
					Rect rect = new Rect(i * width + padding, padding, (i + 1) * width + padding, LaneIconRenderer.iconHeight - padding);
					canvas.drawBitmap(bitmaps[i], null, rect, null);
				}
			}

			canvas.save();
			canvas.restore();
			return result;
		}
		catch (OutOfMemoryError ex) {
			return null;
		}
		catch (Exception ex1) {
			return null;
		}
	}

	private static Bitmap[] loadLaneBitmaps(Context context, char[] arrow, char[] flag, char[] property, int width, int height, boolean isBlue) {
		Bitmap[] bitmap = null;
		if (arrow != null && flag != null && property != null) {
			int arrowCount = arrow.length;
			// Mismatched lengths return null, so no icon is built.
			if (flag.length == arrowCount && property.length == arrowCount) {
				bitmap = new Bitmap[arrowCount];
				for (int i = 0; i < arrowCount; i++) {
					bitmap[i] = scaleBitmap(BitmapLoader.loadBitmap(context, "lane", laneImageName(arrow[i], flag[i], property[i]), isBlue), width, height);
				}
			}
		}

		return bitmap;
	}

	/**
	 * Composes the asset name. 'D' ignores flag and property, '!' maps to "text", and property '0'
	 * drops the property suffix. Example: '1', '0', '2' gives "tnk_lane_1_0_2.png", while '1',
	 * '0', '0' gives "tnk_lane_1_0.png".
	 */
	private static String laneImageName(char arrow, char flag, char property) {
		if (arrow == 'D') {
			return "tnk_lane_D.png";
		}

		String arrowName = "" + arrow;
		if (arrow == '!') {
			arrowName = "text";
		}

		if (property == '0') {
			return "tnk_lane_" + arrowName + "_" + flag + ".png";
		}

		return "tnk_lane_" + arrowName + "_" + flag + "_" + property + ".png";
	}
}
