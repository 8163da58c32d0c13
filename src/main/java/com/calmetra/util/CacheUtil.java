package com.calmetra.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Pictures as the bytes of a shared page's thumbnail.
 */
public class CacheUtil {

    /** The bitmap as JPEG of at most maxKb kilobytes, its quality lowered step by step until it fits. */
    public static byte[] compressBitmap(Bitmap bitmap, float maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024f > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The bitmap as PNG; recycled afterwards when needRecycle is set. */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
