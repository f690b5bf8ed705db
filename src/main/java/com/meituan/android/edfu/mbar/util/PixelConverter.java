/*
 * Converts a row-major ARGB int array into one gray byte per pixel, weighting red, green and blue
 * equally.
 */
package com.meituan.android.edfu.mbar.util;

/**
 * 像素转换工具类
 */
public final class PixelConverter {
    private static double redWeight = 1 / 3d;
    private static double greenWeight = 1 / 3d;
    private static double blueWeight = 1 / 3d;

    /**
     * 将RGB格式像素数据转换成灰度Byte数组
     */
    public static byte[] toGrayscaleBytes(int[] argb, int width, int height) {
        // The argb array must hold at least width*height entries; defPos always equals i*width, so
        // pos and defPos+j index the same pixel.
        byte[] midrgb = new byte[width * height];
        int defPos = 0;
        int i = 0;
        while (i < height) {
            for (int j = 0; j < width; j++) {
                int pos = i * width + j;
                int color = argb[defPos + j];
                // Masking drops alpha. Weighting each channel maps grey exactly: 0x808080 (8421504)
                // gives 128, and white gives 255.
                int rgb = (int) Math.round(((color >> 16) & 0xff) * redWeight
                        + ((color >> 8) & 0xff) * greenWeight + (color & 0xff) * blueWeight);
                // Values above 127 become negative bytes, so readers must mask with 0xff.
                midrgb[pos] = (byte) (rgb & 0xff);
            }
            i++;
            defPos += width;
        }
        return midrgb;
    }
}
