package com.alririx.trac.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class TiledBitmapDrawable {
	/**
	 * Creates a {@link BitmapDrawable} that is prescaled to the given height.
	 * @param context context to get resources from
	 * @param id resource id to use
	 * @param height desired drawable height in pixels
	 * @param horizontalFlip true to flip drawable
	 * @param horizontalTileMode horizontal tile mode
	 * @return drawable
	 */
	public static BitmapDrawable createTiledDrawable(Context context, int id, int height, boolean horizontalFlip, Shader.TileMode horizontalTileMode) {
		Resources res = context.getResources();
		BitmapFactory.Options options = calculateSampleOptions(res, id, height);
		Bitmap sourceBitmap = BitmapFactory.decodeResource(res, id, options);
		// With no density, the bitmap is not rescaled again for the screen density when drawn.
		sourceBitmap.setDensity(Bitmap.DENSITY_NONE);
		float ratio = (float)height / sourceBitmap.getHeight();
		int width = (int) (sourceBitmap.getWidth() * ratio);
		Bitmap bitmap;
		if (horizontalFlip) {
			Matrix matrix = new Matrix();
			// A negative x scale mirrors the image and resizes it in the same pass.
			matrix.preScale(-ratio, ratio);
			bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
		} else {
			bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
		}
		// The scaling call can return the same bitmap; recycling it then would break the drawable.
		if (sourceBitmap != bitmap)
			sourceBitmap.recycle();
		BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
		drawable.setTileModeX(horizontalTileMode);
		return drawable;
	}

	private static BitmapFactory.Options calculateSampleOptions(Resources res, int id, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
		// The first decode reads only the size, without loading pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, options);

		options.inJustDecodeBounds = false;
		float ratio = (float) options.outHeight / height;
		// The ratio is truncated, so the sampled bitmap is never shorter than the target. For
		// example, 1000 to 300 gives a sample size of 3.
		if (ratio > 1)  // scale down
			options.inSampleSize = (int)ratio;

		return options;
	}

}
