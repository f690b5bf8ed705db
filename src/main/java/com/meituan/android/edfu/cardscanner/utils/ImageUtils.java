/*
 * Converts image data between NV21 YUV frames, packed RGB bytes, Android Bitmaps and JPEG byte
 * arrays, and decodes encoded images with downsampling once their pixel count exceeds a cap.
 * RawImage conversions dispatch on m_imageFormat: 1 and 2 take the YUV path, 3 takes the RGB path,
 * and any other value yields null. Most JPEG output uses a fixed quality of 80. Every method is
 * static and shares nothing but constants.
 */
package com.meituan.android.edfu.cardscanner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 图像数据转换工具
 */

public class ImageUtils {
    private final static String logTag = "a";
    private final static int JPEG_QUALITY = 80;

    public static byte[] rawToJpegBytes(byte[] bytes, int width, int height, Bitmap.Config config) throws IOException {
        // The buffer must hold width*height pixels in the layout of config (4 bytes each for
        // ARGB_8888); copyPixelsFromBuffer reads from the buffer's position, which rewind sets to
        // 0.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.rewind();

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        bitmap.copyPixelsFromBuffer(buffer);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        byte[] outputByteArray = stream.toByteArray();

        // 数据已读取出来后释放bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        stream.close();
        return outputByteArray;
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap, int jpegQuality) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, stream);
        byte[] outputByteArray = stream.toByteArray();

        stream.close();
        return outputByteArray;
    }

    public static boolean isValidJpegSize(Bitmap bitmap, int minJpegImageSize, int maxJpegImageSize) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        byte[] outputByteArray = stream.toByteArray();
        stream.close();

        boolean result = false;
        // Both limits must be positive, and the bounds are exclusive: with min 10000 and max
        // 500000, a 10000-byte JPEG gives false and a 10001-byte one gives true.
        if (minJpegImageSize > 0 && maxJpegImageSize > 0 && outputByteArray.length > minJpegImageSize && outputByteArray.length < maxJpegImageSize) {
            result = true;
        }

        Logger.logInfo(logTag, " image is valid: " + result);
        return result;
    }

    /**
     * With bDownsample false the image is decoded at full size and no bounds check runs, so a
     * decode failure shows up only as a null from BitmapFactory.
     */
    public static Bitmap decodeSampled(byte[] ori_data, boolean bDownsample) {
        int inSampleSize = 1;

        if (bDownsample) {
            final int cnMaxSizeCapture = 2073600;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixel memory.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeByteArray(ori_data, 0, ori_data.length, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if ((width <= 0) || (height <= 0)) {
                return null;
            }

            if (width * height > cnMaxSizeCapture) { // 像素数超过 1920*1080 时按比例降采样
                // The quotient is integer division done before the square root, e.g. 4000x3000
                // gives 12000000/2073600 = 5, sqrt 2.236, inSampleSize 2.
                float fsize = (float) Math.sqrt(width * height / cnMaxSizeCapture);
                inSampleSize = (fsize <= 1 ? 1 : (int) fsize);
            } else {
                inSampleSize = 1;
            }

        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decodedBmp = BitmapFactory.decodeByteArray(ori_data, 0, ori_data.length, options);

        return decodedBmp;
    }

    public static Bitmap decodeStreamSampled(InputStream is, int cnMaxSizeCapture) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        // Marking with the available byte count lets reset rewind after the bounds-only pass, so
        // the same stream can be decoded a second time.
        bis.mark(bis.available());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(bis, null, options);
        bis.reset();
        int width = options.outWidth;
        int height = options.outHeight;
        if ((width <= 0) || (height <= 0)) {
            // The buffered stream is closed on both return paths, which also closes the caller's
            // stream.
            bis.close();
            return null;
        }

        float fSize;
        if (width * height > cnMaxSizeCapture) { // 像素数超过上限时按比例降采样
            fSize = (float) Math.sqrt(width * height / cnMaxSizeCapture);
        } else {
            fSize = 1;
        }
        // This keeps the sample size at least 1; BitmapFactory treats values below 1 as 1.
        if (fSize <= 0) {
            fSize = 1;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = (int) fSize;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap decodedBmp = BitmapFactory.decodeStream(bis, null, options);
        // The log shows the untruncated factor, while the decoder was given only its integer part.
        String msg = "originalWidth: " + width + "," + height + " inSampleSize: " + fSize
                + (decodedBmp == null ? " bitmap: null" : " bitmap w: " + decodedBmp.getWidth() + " h: " + decodedBmp.getHeight());
        Logger.logInfo(logTag, msg);

        bis.close();
        return decodedBmp;
    }

    /**
     * The data goes from YUV to JPEG to Bitmap, so the result carries JPEG loss at quality 80;
     * null strides let YuvImage derive row sizes from the width and format.
     */
    public static Bitmap yuvToBitmap(byte[] image, int format, int width, int height) throws IOException {
        YuvImage yuvImage = new YuvImage(image, format, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), JPEG_QUALITY, baos);
        byte[] jdata = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jdata, 0, jdata.length);
        baos.close();
        return bitmap;
    }

    public static byte[] yuvToJpegBytes(byte[] image, int format, int width, int height) throws IOException {
        YuvImage yuvImage = new YuvImage(image, format, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), JPEG_QUALITY, stream);
        byte[] jdata = stream.toByteArray();
        stream.close();
        return jdata;
    }

    public static byte[] rawImageToJpegBytes(RawImage rawImage) throws IOException {
        byte[] data = null;
        // 格式 1、2 按 NV21 处理，格式 3 为 RGB 字节
        if (rawImage.m_imageFormat == 1 || rawImage.m_imageFormat == 2) {
            data = ImageUtils.yuvToJpegBytes(rawImage.m_jDataObj, ImageFormat.NV21, rawImage.m_nImgWidth, rawImage.m_nImgHeight);
        }
        if (rawImage.m_imageFormat == 3) {
            Bitmap bitmap = ImageUtils.rawImageToBitmap(rawImage);
            data = ImageUtils.bitmapToJpegBytes(bitmap, JPEG_QUALITY);
            // The temporary Bitmap is recycled once its JPEG bytes have been copied out.
            bitmap.recycle();
        }
        return data;
    }

    public static Bitmap rawImageToBitmap(RawImage rawImage) throws IOException {
        Bitmap result = null;
        if (rawImage.m_imageFormat == 2 || rawImage.m_imageFormat == 1) {
            result = ImageUtils.yuvToBitmap(rawImage.m_jDataObj, ImageFormat.NV21, rawImage.m_nImgWidth, rawImage.m_nImgHeight);
        }
        if (rawImage.m_imageFormat == 3) {
            result = ImageUtils.rgbBytesToBitmap(rawImage.m_jDataObj, rawImage.m_nImgWidth, rawImage.m_nImgHeight);
        }
        return result;
    }

    /**
     * 去掉每个像素的第四个字节，只保留前三个通道
     */
    public static byte[] bitmapToRgbBytes(Bitmap bitmap) {
        // This assumes 4 bytes per pixel as in ARGB_8888, whose buffer copy is ordered R,G,B,A; a
        // 100x100 bitmap yields 40000 bytes in and 30000 out.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] rgbas = buffer.array();
        byte[] rgbs = new byte[rgbas.length / 4 * 3];
        for (int i = 0; i < rgbas.length / 4; i++) {
            rgbs[i * 3] = rgbas[i * 4];
            rgbs[i * 3 + 1] = rgbas[i * 4 + 1];
            rgbs[i * 3 + 2] = rgbas[i * 4 + 2];
        }
        return rgbs;
    }

    public static RawImage bitmapToRawImage(Bitmap bitmap) {
        // Because the quotient is truncated, pixel counts up to 4147199 give ratio 1 and keep
        // their size, while 4000x3000 gets ratio 2.236 and is scaled to about 1789x1342.
        if (bitmap.getHeight() * bitmap.getWidth() > 2073600) {
            float ratio = (float) Math.sqrt((bitmap.getHeight() * bitmap.getWidth()) / 2073600);
            Logger.logInfo(logTag, "need resize ratio: " + ratio + "bitmap wxh:" + bitmap.getWidth() + ", " + bitmap.getHeight());
            bitmap = scaleBitmap(bitmap, 1 / ratio);
        }

        RawImage rawImage = new RawImage();
        rawImage.m_nImgWidth = bitmap.getWidth();
        rawImage.m_nImgHeight = bitmap.getHeight();
        rawImage.m_nStride = bitmap.getWidth();
        rawImage.m_nOrientation = 0;
        rawImage.m_imageFormat = 3;
        // The pixels are stored as tightly packed 3-byte RGB, which matches format 3 as read by
        // rawImageToBitmap.
        rawImage.m_jDataObj = bitmapToRgbBytes(bitmap);

        return rawImage;
    }

    /**
     * Performs the same conversion as bitmapToRawImage but keeps the full size at any resolution.
     */
    public static RawImage bitmapToRawImageNoResize(Bitmap bitmap) {
        RawImage rawImage = new RawImage();
        rawImage.m_nImgWidth = bitmap.getWidth();
        rawImage.m_nImgHeight = bitmap.getHeight();
        rawImage.m_nStride = (bitmap.getWidth() * 3);
        rawImage.m_nOrientation = 0;
        rawImage.m_imageFormat = 3;
        rawImage.m_jDataObj = bitmapToRgbBytes(bitmap);

        return rawImage;
    }


    private static Bitmap scaleBitmap(Bitmap bm, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Passing filter true smooths the scaled pixels; the input bitmap is left for the caller
        // to manage.
        Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), matrix, true);
        return resizeBmp;
    }

    //rgb 转bitmap
    public static Bitmap rgbBytesToBitmap(byte[] rgb, int width, int height) {
        int[] pixels = rgbBytesToPixels(rgb);
        if (pixels == null) {
            return null;
        }

        // width also serves as the row stride, so rgb must supply at least width*height pixels
        // packed without padding; empty data returns null.
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * RGB格式的字节数组转换位argb pixels 数组
     */
    public static int[] rgbBytesToPixels(byte[] rgb) {
        int len = rgb.length;
        if (len == 0) {
            return null;
        }

        boolean remain = (len % 3 != 0);
        // A length not divisible by 3 gets one extra pixel: 7 bytes give 3 pixels, the first two
        // built from bytes 0 to 5 and the third opaque black, with byte 6 unused.
        int[] pixels = new int[len / 3 + (remain ? 1 : 0)];
        int size = pixels.length;

        if (remain) {
            for (int i = 0; i < size - 1; i++) {
                int R = toUnsignedInt(rgb[i * 3]);
                int G = toUnsignedInt(rgb[i * 3 + 1]);
                int B = toUnsignedInt(rgb[i * 3 + 2]);
                // Alpha 255 is packed above R, G and B, so bytes 0x12,0x34,0x56 become 0xFF123456.
                pixels[i] = (255 << 24) | (R << 16) | (G << 8) | B;
            }
            // 不足三字节的末尾像素填充为不透明黑色
            pixels[size - 1] = 0xFF000000;
        } else {
            for (int i = 0; i < size; i++) {
                int R = toUnsignedInt(rgb[i * 3]);
                int G = toUnsignedInt(rgb[i * 3 + 1]);
                int B = toUnsignedInt(rgb[i * 3 + 2]);

                pixels[i] = (255 << 24) | (R << 16) | (G << 8) | B;
            }
        }

        return pixels;
    }

    public static int toUnsignedInt(byte value) {
        // Rebuilds the unsigned value from its two nibbles, so -1 (0xFF) gives 15*16+15 = 255, the
        // same as value & 0xFF.
        return ((value >> 4 & 0xF) * 16 + (value & 0xF));
    }

}
