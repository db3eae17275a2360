/*
 * Glide bitmap transformation that center-crops an image to the requested size and then redraws it
 * with rounded corners. The constructor turns a dp radius into pixels using the system density.
 * roundCrop paints the cropped bitmap through a clamped shader onto a same-size ARGB_8888 bitmap,
 * taken from Glide's pool when one is free.
 */
package com.tencent.navi.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

	/**
	 * Corner radius in pixels, held per instance.
	 */
	private float radius = 0f;

	public GlideRoundTransform() {
		this(4);
	}

	public GlideRoundTransform(int dp) {
		// For example, 4 dp at density 2.0 gives an 8-pixel corner radius.
		radius = Resources.getSystem().getDisplayMetrics().density * dp;


	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
	}

	private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
		if (source == null) return null;
		// Reusing a pooled bitmap avoids a new allocation; a bitmap is created only when the pool
		// returns none.
		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return result;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {

	}
}
