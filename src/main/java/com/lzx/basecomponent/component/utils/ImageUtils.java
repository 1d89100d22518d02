/*
 * Encodes a bitmap as a full-quality JPEG byte array and can recycle the bitmap afterwards.
 */
package com.lzx.basecomponent.component.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	public static byte[] toJpegBytes(Bitmap bitmap, boolean autoRecycle) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		// Recycling comes after compress because a recycled bitmap can no longer be encoded; a
		// caller that passes true must not reuse the bitmap.
		if (autoRecycle) {
			bitmap.recycle();
		}
		byte[] bytes = null;
		bytes = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

}
