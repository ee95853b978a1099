/*
 * Copies the bitmap's pixels into an array, averages each channel over a sliding window along rows
 * and then along columns, and writes the result back into the same bitmap, which therefore has to
 * be mutable.
 */
package app.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in place: a box blur of the given radius, run across the rows and then down the
 * columns.
 */
public class BlurUtils {
	public static void blur(Bitmap bitmap, int radius) {
		if (bitmap == null || radius < 1)
			return;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// Rows go from pixels into temp and columns from temp back into pixels, so no pass reads
		// and writes the same array.
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		boxPass(pixels, temp, w, h, radius, true);
		boxPass(temp, pixels, w, h, radius, false);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/** Each pixel becomes the mean of the pixels within radius along a row (or a column). */
	private static void boxPass(int[] src, int[] dst, int w, int h, int radius, boolean rows) {
		int lines = rows ? h : w, length = rows ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges: with radius 2 the first pixel averages 3
				// values and an inner pixel averages 5, and n counts them.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = src[rows ? line * w + k : k * w + line];
					// The unsigned shift keeps alpha in 0..255, where a signed shift would make it
					// negative for opaque pixels.
					a += p >>> 24;
					r += (p >> 16) & 0xFF;
					g += (p >> 8) & 0xFF;
					b += p & 0xFF;
					n++;
				}
				// Integer division truncates each mean.
				dst[rows ? line * w + i : i * w + line] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
