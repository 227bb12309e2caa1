/*
 * Bitmap helpers: scaleBitmap resizes a bitmap toward a target size given in dp while keeping its
 * aspect ratio, and decodeFile reads an image file into a Bitmap.
 */
package com.cyvotia.app284608.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app284608.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class BitmapUtils {


	/**
	 * Scale bitmap to target width and height.
	 */
	public static final Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
		
		// Set default density to 1.
		float density = 1f;
		int width;
		int height;
		
		if (SystemManager.getInstance().getDisplayComponent().getMetrics() != null) {
			
			density = SystemManager.getInstance().getDisplayComponent().getMetrics().density;
			
			width = bitmap.getScaledWidth(SystemManager.getInstance().getDisplayComponent().getMetrics());
			height = bitmap.getScaledHeight(SystemManager.getInstance().getDisplayComponent().getMetrics());
		}
		else {
			// If there's no DisplayMetric available, use raw bitmap dimensions.
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}

		// Targets are in dp; at density 2, a 50x40 target becomes 100x80 pixels.
		targetWidth = (int) Math.ceil(targetWidth * density);
		targetHeight = (int) Math.ceil(targetHeight * density);

		int scaledWidth;
		int scaledHeight;
		final float aspectRatio = (float) width / height;

		// The longer side takes its target and the other follows the aspect ratio: 200x100 into
		// 100x80 gives 100x50, but 200x150 into 100x50 gives 100x75. Square bitmaps take both
		// targets as they are.
		if (width > height) {
			scaledWidth = targetWidth;
			scaledHeight = (int) (targetWidth / aspectRatio);
		}
		else if (height > width) {
			scaledHeight = targetHeight;
			scaledWidth = (int) (targetHeight * aspectRatio);
		}
		else {
			scaledHeight = targetHeight;
			scaledWidth = targetWidth;
		}
		
		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	}

	public static final Bitmap decodeFile(File imgFile) throws IOException {
		FileInputStream imageFileStream = null;
		Bitmap bitmap = null;

		try {
			// Returns null if the file is missing or BitmapFactory cannot decode it; an opened
			// stream is closed in either case.
			if (imgFile.exists()) {
				imageFileStream = new FileInputStream(imgFile);
				bitmap = BitmapFactory
						.decodeStream(imageFileStream);
			}
		} finally {
			if (imageFileStream != null) {
				imageFileStream.close();
			}
		}
		return bitmap;
	}
}
