/*
 * Turns camera frames stored as NV21 (a full-size Y plane followed by interleaved chroma byte
 * pairs at half resolution) into new byte layouts. rotateNv21 returns a new buffer turned 90
 * degrees clockwise. copyNv21 fills a caller's buffer with the same Y plane and each chroma pair
 * swapped. Each method first lets PatchProxy take the call when it reports support, and in that
 * case the body is skipped.
 */
package com.meituan.qcs.r.module.vehicle.checker.biz.capture;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YuvRotator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 把 NV21 数据顺时针旋转 90 度。
     * 0 到 width*height-1 为 Y 平面，之后为交错排列的色度数据。
     *
     * @param data          原始 YUV 数据
     * @param width         原始宽
     * @param height        原始高
     * @return 旋转后的数据，长度为 3 * width * height / 2
     */
    public static byte[] rotateNv21(byte[] data, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{data, width, height}, null,
                changeQuickRedirect, true, "51dac1eb22c7e6826092da1cb85d26c3", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{data, width, height}, null,
                    changeQuickRedirect, true, "51dac1eb22c7e6826092da1cb85d26c3");
        }

        // Sized for a full frame of 3*w*h/2 bytes; for example, 640x480 gives 460800, of which the
        // first 307200 are Y.
        byte[] rotatedData = new byte[3 * width * height / 2];
        int yPlaneSize = width * height;

        int i = 0;
        for (int x = 0; x < width; x++) {
            // Each source column, read from bottom to top, becomes one output row; for width 2 and
            // height 3 the output starts data[4], data[2], data[0].
            for (int y = height - 1; y >= 0; y--) {
                rotatedData[i++] = data[x + y * width];
            }
        }
        int nv21Length = 3 * width * height / 2;
        int l = nv21Length - 1;
        // Chroma is written backwards from the last index, taking column pairs from the right.
        // Each pair ends up with the column x-1 byte first, so the two chroma bytes keep their
        // source order.
        for (int x = width - 1; x > 0; x = x - 2) {
            for (int y = 0; y < height / 2; y++) {
                rotatedData[l--] = data[yPlaneSize + x + y * width];
                rotatedData[l--] = data[x - 1 + yPlaneSize + y * width];
            }
        }

        return rotatedData;
    }

    /**
     *
     * 拷贝 NV21 格式的数据，并交换色度部分相邻的字节
     *
     * @param src           原始 YUV 数据
     * @param dst           目标数组
     * @param width         宽
     * @param height        高
     */
    public static void copyNv21(byte[] src, byte[] dst, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{src, dst, width, height}, null,
                changeQuickRedirect, true, "9a5512ba08a48f40099b0332d5ca76e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{src, dst, width, height}, null,
                    changeQuickRedirect, true,  "9a5512ba08a48f40099b0332d5ca76e9");
            return;
        }

        // A null array returns without writing anything, so dst keeps its old contents.
        if (src == null || dst == null) {
            return;
        }

        int yPlaneSize = width * height;

        // 先复制整个 Y 平面
        System.arraycopy(src,0,dst,0,yPlaneSize);

        // 再逐字节复制一遍 Y 平面
        for (int i = 0; i < yPlaneSize; i ++) {
            dst[i] = src[i];
        }

        // 交换色度部分相邻的字节，配对从色度平面第一个字节开始
        for (int i = 0; i < yPlaneSize / 2; i = i+2) {
            // For a 4x2 frame, dst bytes 8 to 11 end up holding src bytes 9, 8, 11, 10, so dst
            // must hold at least 3*w*h/2 bytes.
            dst[yPlaneSize + i] = src[yPlaneSize + i + 1];
        }
        for (int i = 0; i < yPlaneSize / 2; i = i+2) {
            dst[yPlaneSize + i + 1] = src[yPlaneSize + i];
        }
    }
}
