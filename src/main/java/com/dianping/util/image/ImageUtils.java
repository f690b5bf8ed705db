package com.dianping.util.image;

import android.graphics.Bitmap;

/**
 * Bitmap sizing.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The bitmap at width x height: cut about its centre to the target's aspect ratio, then scaled.
     * The source itself when it already has that size; null for a missing source, a size below 1 or
     * no memory.
     */
    public static Bitmap resizeBitmap(Bitmap src, int width, int height) {
        if (src == null || width < 1 || height < 1) {
            return null;
        }
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        if (srcW == width && srcH == height) {
            return src;
        }
        int cropW = srcW;
        int cropH = srcH;
        if ((long) srcW * height > (long) srcH * width) {
            cropW = (int) ((long) srcH * width / height);
        } else {
            cropH = (int) ((long) srcW * height / width);
        }
        try {
            Bitmap cropped = Bitmap.createBitmap(src, (srcW - cropW) / 2, (srcH - cropH) / 2,
                    Math.max(1, cropW), Math.max(1, cropH));
            return Bitmap.createScaledBitmap(cropped, width, height, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
