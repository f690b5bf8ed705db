/*
 * Image helpers for Android: decode files at a reduced size, correct orientation from EXIF rotate
 * and mirror data, re-encode to JPEG or PNG, cap file size by lowering JPEG quality, crop by
 * preview coordinates, and save on a background thread. The static block fixes a cache directory
 * and the screen's long and short sides, which getCompressedImage and cropImage use as size
 * limits. readExifOrientation produces an OrientationInfo that decodeSampledBitmap,
 * compressImageFile, compressImageToFile and cropImage act on, and transformBitmap applies
 * rotation and mirroring while recycling its input. Each method first asks PatchProxy whether to
 * redirect the call.
 */
package com.meituan.banma.base.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.meituan.banma.base.common.BaseInitializer;
import com.meituan.banma.base.common.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理的工具类
 */
public class ImageUtils {
    /**
     * Log tag used by every Logger call in this class.
     */
    public static final String TAG = "BanmaImageUtils";

    /**
     * Passed to each static PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 图片缓存路径
    private static final String cacheDir;

    /**
     * Longest screen side in pixels, taken from display metrics when the class loads.
     */
    private static final int  maxSide;
    /**
     * Shortest screen side in pixels; cropImage and getCompressedImage scale it by 1.5 to get
     * pixel limits.
     */
    private static final int  minSide;
  
    static {
        // Starts as null so that a failed lookup below falls back to the internal cache directory.
        String cacheStoragePath = null;
        try {
            // getExternalCacheDir can return null; the resulting exception is caught and leaves
            // the path null.
            cacheStoragePath = BaseInitializer.getApplication().getExternalCacheDir().getAbsolutePath();
          
        } catch (Exception e) {
            Logger.warn(TAG, e);
        }
      
        // These reads sit outside the try, so BaseInitializer.getApplication() must already return
        // the application when this class first loads, or class initialization fails. For example,
        // a 1080x1920 screen gives screenMax 1920 and screenMin 1080 in either orientation.
        int screenMax = Math.max(BaseInitializer.getApplication().getResources().getDisplayMetrics().widthPixels, BaseInitializer.getApplication().getResources().getDisplayMetrics().heightPixels);
        int screenMin = Math.min(BaseInitializer.getApplication().getResources().getDisplayMetrics().widthPixels, BaseInitializer.getApplication().getResources().getDisplayMetrics().heightPixels);
        // 屏幕尺寸无效时使用默认值
        maxSide = screenMax <= 0 ? 1080 : screenMax;
        // The defaults apply only when the metrics report zero or a negative size.
        minSide = screenMin <= 0 ? 1920 : screenMin;
      
        // 获取不到缓存目录则以应用目录作为缓存
        cacheDir = TextUtils.isEmpty(cacheStoragePath) ?
                BaseInitializer.getApplication().getCacheDir().getAbsolutePath() :
                cacheStoragePath;
    }

    /**
     * 对Bitmap进行缩放
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        // When PatchProxy.isSupport reports a redirect, the arguments go to
        // PatchProxy.accessDispatch and its result is returned instead of running the body; every
        // method below starts with this same check.
        if (PatchProxy.isSupport(new Object[]{bitmap, new Double(newWidth), new Double(newHeight)}, null, changeQuickRedirect, true, "e648ff2bf4b6b63f2a4d1eb533887cd9", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Double(newWidth), new Double(newHeight)}, null, changeQuickRedirect, true, "e648ff2bf4b6b63f2a4d1eb533887cd9");
        } else {
            try {
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Each axis gets its own factor, so the aspect ratio is not kept: 400x300 scaled
                // to 200x100 uses 0.5 horizontally and about 0.333 vertically.
                matrix.postScale((float) newWidth / bitmapWidth,
                        (float) newHeight / bitmapHeight);
                // The matrix is applied to the whole source with filtering on. Any exception, such
                // as from a null bitmap, is caught below and turns into a null result.
                return Bitmap.createBitmap(bitmap, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
            } catch (Exception e) {
                e.getStackTrace();
                return null;
            }
        }
    }

    /**
     * 按一定尺寸解码位图
     */
    @Nullable
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{filePath, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, "a495b8be1019c88d57fd47a8f7734257", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, "a495b8be1019c88d57fd47a8f7734257");
        } else {
            // Orientation is read first so that the sample size is measured against the image as
            // it will be displayed.
            OrientationInfo orientationInfo = readExifOrientation(filePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass fills outWidth and outHeight without allocating pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // Example: a stored 4000x3000 image with rotation 90 and a request of 1080x1920 is
            // treated as 3000 wide and 4000 high, which gives a sample size of 2.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, orientationInfo.rotation);
            options.inJustDecodeBounds = false;
            // This second pass allocates pixels; it yields null when the file is missing or cannot
            // be decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                return null;
            }

            // Only the rotation part of the orientation is applied here; the flipped flag is not
            // used.
            if (orientationInfo.rotation == 0) {
                return bitmap;
            }

            Matrix matrix = new Matrix();
            matrix.preRotate(orientationInfo.rotation);
            // The rotated copy is returned, and the sampled bitmap is left unrecycled.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    /**
     * Takes the smaller of the two floored image-to-request ratios. Because s ≤ floor(h/rh) ≤
     * h/rh, both decoded dimensions stay at or above the request whenever both exceed it.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int rotation) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight), new Integer(rotation)}, null, changeQuickRedirect, true, "bf2735956ece4a7d7695edc1ee770e5c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight), new Integer(rotation)}, null, changeQuickRedirect, true, "bf2735956ece4a7d7695edc1ee770e5c")).intValue();
        } else {
            int height, width;

            // 根据图像的方位对宽高赋值
            if (rotation == 90 || rotation == 270) {
                height = options.outWidth;
                width = options.outHeight;
            } else {
                height = options.outHeight;
                width = options.outWidth;
            }

            // 计算采样大小
            int inSampleSize = 1;
            if (height > reqHeight || width > reqWidth) {
                // Continuing the example: 4000/1920 ≈ 2.08 floors to 2, and 3000/1080 ≈ 2.78
                // floors to 2, so the minimum is 2.
                final int halfHeight = (int) ((float) height / (float) reqHeight);
                final int halfWidth = (int) ((float) width / (float) reqWidth);
                inSampleSize = Math.min(halfHeight, halfWidth);
            }
            // 防止inSampleSize为0或无效值
            inSampleSize = Math.max(1, inSampleSize);
            return inSampleSize;
        }
    }

    /**
     * 重新保存图片文件，会根据EXIF修正图片方向
     */
    public static void compressImageFile(String newPhotoPath) {
        if (PatchProxy.isSupport(new Object[]{newPhotoPath}, null, changeQuickRedirect, true, "6fa1138a8845193d077948cdb60daf59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newPhotoPath}, null, changeQuickRedirect, true, "6fa1138a8845193d077948cdb60daf59");
            return;
        }

        // A null or empty path is a no-op.
        if (TextUtils.isEmpty(newPhotoPath)) {
            return;
        }

        // 根据EXIF修正图片方向
        OrientationInfo orientationInfo = readExifOrientation(newPhotoPath);

        // 图片不需要翻转也不需要旋转
        if (orientationInfo.rotation == 0 && !orientationInfo.flipped) {
            return;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The file is decoded at full resolution with no sampling; RGB_565 drops alpha and
            // uses half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(newPhotoPath, options);
            // transformBitmap recycles the decoded bitmap. A null decode passes through as null,
            // and saveBitmap then logs the exception and returns null.
            bitmap = transformBitmap(bitmap, orientationInfo.rotation, orientationInfo.flipped);
            // The source file is overwritten in place at quality 100. It is written as JPEG unless
            // the path ends with lowercase ".png", so a ".PNG" path gets JPEG bytes.
            saveBitmap(bitmap, newPhotoPath, !newPhotoPath.endsWith(".png"), 100);
        } catch (Exception e) {
            // Only the exception message is logged; the caller gets no signal of failure.
            Logger.info(TAG, e.getMessage());
        }
    }

    /**
     * 将bitmap转为图片文件保存
     */
    public static File saveBitmap(Bitmap bitmap, String destImagePath, boolean saveAsJPG, int quality) {
        if (PatchProxy.isSupport(new Object[]{bitmap, destImagePath, new Byte(saveAsJPG ? (byte) 1 : (byte) 0), new Integer(quality)}, null, changeQuickRedirect, true, "54ecfad72d88cd4020465822b56fc841", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{bitmap, destImagePath, new Byte(saveAsJPG ? (byte) 1 : (byte) 0), new Integer(quality)}, null, changeQuickRedirect, true, "54ecfad72d88cd4020465822b56fc841");
        } else {
            FileOutputStream outputStream = null;
            try {
                File destImageFile = new File(destImagePath);
                // Missing parent directories are created first; a path without a parent makes
                // getParentFile null, which the catch turns into a null result.
                if (!destImageFile.getParentFile().exists()) {
                    destImageFile.getParentFile().mkdirs();
                }
                if (!destImageFile.exists()) {
                    destImageFile.createNewFile();
                }
                outputStream = new FileOutputStream(destImageFile);

                // 保存
                bitmap.compress(saveAsJPG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                        quality, outputStream);
                return destImageFile;
            } catch (Exception e) {
                // Any failure, including a null bitmap reaching compress, is logged and returns
                // null.
                Logger.error(TAG, e);
                return null;
            } finally {
                // The stream is closed in finally, after the return value is chosen but before the
                // method exits.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取压缩过的图片的文件
     */
    public static File getCompressedImage(String srcImagePath, int quality, boolean saveAsPng, boolean regenerate) {
        if (PatchProxy.isSupport(new Object[]{srcImagePath, new Integer(quality), new Byte(saveAsPng ? (byte) 1 : (byte) 0), new Byte(regenerate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "da291a970995400979f7c23d5adf63c0", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{srcImagePath, new Integer(quality), new Byte(saveAsPng ? (byte) 1 : (byte) 0), new Byte(regenerate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "da291a970995400979f7c23d5adf63c0");
        } else {
            // The limit is 1.5 times the short screen side; a 1080-pixel short side gives 1620.
            return compressImageToFile(srcImagePath, quality, saveAsPng, regenerate, (int) (minSide * 1.5F));
        }
    }

    /**
     * 压缩图片，并保存到缓存
     */
    public static File compressImageToFile(String srcImagePath, int quality, boolean saveAsPng, boolean regenerate, int maxSide) {
        if (PatchProxy.isSupport(new Object[]{srcImagePath, new Integer(quality), new Byte(saveAsPng ? (byte) 1 : (byte) 0), new Byte(regenerate ? (byte) 1 : (byte) 0), new Integer(maxSide)}, null, changeQuickRedirect, true, "af5b0826699f9b8a12ba17210f53dc1d", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{srcImagePath, new Integer(quality), new Byte(saveAsPng ? (byte) 1 : (byte) 0), new Byte(regenerate ? (byte) 1 : (byte) 0), new Integer(maxSide)}, null, changeQuickRedirect, true, "af5b0826699f9b8a12ba17210f53dc1d");
        } else {
            // A null or empty source path returns null before any file work.
            if (TextUtils.isEmpty(srcImagePath)) {
                return null;
            }

            // 获取缓存路径
            String destImagePath = String.format("%1$s/%2$s%3$s", cacheDir, new netDisconnected().hash(srcImagePath), saveAsPng ? ".png" : ".jpg");
            File destImageFile = new File(destImagePath);

            // 图片不需要重新压缩且目标文件已存在
            if (!regenerate && destImageFile.exists()) {
                return destImageFile;
            }

            FileOutputStream outputStream = null;
            try {
                // 根据EXIF修正图片方向
                OrientationInfo orientationInfo = readExifOrientation(srcImagePath);

                // 按大小压缩
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This config is set during the bounds pass and stays in effect for the real
                // decode below.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                BitmapFactory.decodeFile(srcImagePath, options);

                // This uses the maxSide parameter, not the static field. Example: 4000x3000
                // against 1620 gives a factor of about 2.47, which ceils to 3.
                float factor = ((float) Math.max(options.outHeight, options.outWidth)) / maxSide;
                if (factor > 1) {
                    // BitmapFactory rounds a sample size down to a power of two, so 3 decodes at 2
                    // and the longest side can end up above maxSide.
                    options.inSampleSize = (int) Math.ceil(factor);
                }

                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath, options);
                // Applying the transform before the null check is fine because transformBitmap
                // returns null for null input.
                bitmap = transformBitmap(bitmap, orientationInfo.rotation, orientationInfo.flipped);
                if (bitmap == null) {
                    return null;
                }

                if (!destImageFile.getParentFile().exists()) {
                    destImageFile.getParentFile().mkdirs();
                }
                if (!destImageFile.exists()) {
                    destImageFile.createNewFile();
                }

                // 保存
                outputStream = new FileOutputStream(destImageFile);
                // The PNG encoder ignores quality; for JPEG it sets the compression level.
                bitmap.compress(saveAsPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, outputStream);
                return destImageFile;
            } catch (FileNotFoundException e) {
                Logger.error(TAG, e);
                return null;
            } catch (IOException e) {
                Logger.error(TAG, e);
                return null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 实现对位图的翻转、旋转，会回收之前的位图
     */
    public static Bitmap transformBitmap(Bitmap bitmap, int rotation, boolean flipped) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(rotation), new Byte(flipped ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "8c7419402a8028dd12b8feeed54c40e5", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(rotation), new Byte(flipped ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "8c7419402a8028dd12b8feeed54c40e5");
        } else if (bitmap == null) {
            return null;
        } else if (rotation != 0 || flipped) {
            // 根据图片方位信息修正方向
            Matrix matrix = new Matrix();
            if (flipped) {
                // The flip is added before the rotation, so the image is mirrored left-right first
                // and then turned clockwise. For example, TRANSVERSE becomes a mirror followed by
                // a 90-degree turn.
                matrix.postScale(-1, 1);
            }
            if (rotation != 0) {
                matrix.postRotate(rotation);
            }
            // The matrix is applied with filtering over the whole bitmap, so 90 and 270 swap the
            // output's width and height.
            Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // 不是同个位图则回收原位图
            if (dstBitmap != bitmap) {
                bitmap.recycle();
            }
            return dstBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * 读取图片的EXIF，获得图片方位信息
     */
    public static OrientationInfo readExifOrientation(String imagePath) {
        if (PatchProxy.isSupport(new Object[]{imagePath}, null, changeQuickRedirect, true, "f3958d6eace32b8d480e5e329a1f0d14", 4611686018427387904L)) {
            return (OrientationInfo) PatchProxy.accessDispatch(new Object[]{imagePath}, null, changeQuickRedirect, true, "f3958d6eace32b8d480e5e329a1f0d14");
        } else {
            int rotation = 0;
            boolean flipped = false;

            try {
                // The constructor throws IOException when the file cannot be read; the catch then
                // leaves rotation 0 and no flip.
                ExifInterface exif = new ExifInterface(imagePath);
                // A missing orientation tag defaults to NORMAL, so untagged images are not
                // transformed.
                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        rotation = 0;
                        flipped = true;
                        break;
                    // A vertical flip is expressed as a 180-degree turn plus a left-right mirror,
                    // which gives the same pixels.
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        rotation = 180;
                        flipped = true;
                        break;
                    // TRANSPOSE is a mirror followed by a clockwise turn of 270 degrees.
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        rotation = 270;
                        flipped = true;
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        rotation = 90;
                        flipped = true;
                        break;
                }
            } catch (IOException e) {
                // Values not listed in the switch, and read failures, both end here or fall
                // through as rotation 0 with no flip.
                Logger.info(TAG, String.format("Can't read EXIF tags from file [%s]", imagePath));
            }
            return new OrientationInfo(rotation, flipped);
        }
    }

    /**
     * 读取图片的大小
     */
    public static Rect getImageSize(String imagePath) {
        if (PatchProxy.isSupport(new Object[]{imagePath}, null, changeQuickRedirect, true, "5ace672a3e188c2377098c02a8cd6685", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{imagePath}, null, changeQuickRedirect, true, "5ace672a3e188c2377098c02a8cd6685");
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This is a bounds-only decode, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // The size is the stored pixel size, not corrected for EXIF rotation.
            return new Rect(0, 0, options.outWidth, options.outHeight);
        }
    }

    /**
     * 保存位图，并限制大小，会压缩但不会缩放
     */
    public static void saveBitmapWithSizeLimit(Bitmap bitmap, String dstImagePath, long maxSizeInKb) throws IOException {
        if (PatchProxy.isSupport(new Object[]{bitmap, dstImagePath, new Long(maxSizeInKb)}, null, changeQuickRedirect, true, "c01b82912baf5a6f697bdea9bcf3297a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, dstImagePath, new Long(maxSizeInKb)}, null, changeQuickRedirect, true, "c01b82912baf5a6f697bdea9bcf3297a");
            return;
        }

        // A null bitmap returns without writing any file or throwing.
        if (bitmap == null) {
            return;
        }

        // The limit is converted to bytes: 200 KB gives 204800.
        long maxSize = maxSizeInKb * 1024L;
        int quality = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 递减quality尝试使压缩后的bitmap尺寸小于size
        while (quality >= 0) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            if (baos.toByteArray().length <= maxSize) {
                break;
            }
            // The buffer must be reset because compress appends, and a leftover attempt would
            // inflate the next size check.
            baos.reset();
            quality -= 10;
        }
        // 未能成功压缩
        if (quality < 0) {
            throw new IOException(String.format("can't compress to maxSizeInKb : %s ", maxSizeInKb));
        }

        // 写入
        FileOutputStream outputStream = null;
        try {
            // This creates or truncates the destination; write errors propagate to the caller
            // after the stream is closed.
            outputStream = new FileOutputStream(dstImagePath);
            outputStream.write(baos.toByteArray());
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * 把srcFilePath的图片在dstFilePath保存一份限制大小在maxSizeInKb的有损压缩图片
     */
    public static void saveCompressedCopy(String srcFilePath, String dstFilePath, int maxSizeInKb, boolean deleteSourceImage) {
        if (PatchProxy.isSupport(new Object[]{srcFilePath, dstFilePath, new Integer(maxSizeInKb), new Byte(deleteSourceImage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "888b928af996acd87900df17e11885fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{srcFilePath, dstFilePath, new Integer(maxSizeInKb), new Byte(deleteSourceImage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "888b928af996acd87900df17e11885fb");
            return;
        }

        try {
            // The source is decoded at full resolution; only JPEG quality is lowered to meet the
            // size limit.
            Bitmap compressedBitmap = decodeBitmapRgb565(srcFilePath);
            saveBitmapWithSizeLimit(compressedBitmap, dstFilePath, maxSizeInKb);
            // The source is deleted only after the save returns normally; an IOException skips
            // this step.
            if (deleteSourceImage) {
                File sourceImageFile = new File(srcFilePath);
                if (sourceImageFile.exists()) {
                    sourceImageFile.delete();
                }
            }
        } catch (IOException e) {
            // Failures are only printed, so the caller cannot tell whether a copy was written.
            e.printStackTrace();
        }
    }

    /**
     * 从filePath中使用RGB565的方式读取Bitmap
     */
    public static Bitmap decodeBitmapRgb565(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "bbbfeb7275db291e70b783b00674e2e2", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "bbbfeb7275db291e70b783b00674e2e2");
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // These flags ask the decoder to allow purging of pixel data and sharing of the input.
            options.inPurgeable = true;
            options.inInputShareable = true;
            // RGB_565 halves pixel memory and drops alpha, which suits the JPEG output used by
            // saveCompressedCopy.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(filePath, options);
        }
    }

    /**
     * 裁剪图片并保存
     *
     * @param imagePath           图片原始路径
     * @param croppedImagePath    保存裁剪图片的路径
     * @param imagePreviewSize    预览层的尺寸
     * @param overlayLayoutBounds 裁剪框坐标(Preview层的坐标)
     */
    public static void cropImage(String imagePath, String croppedImagePath, Rect imagePreviewSize, Rect overlayLayoutBounds) {
        if (PatchProxy.isSupport(new Object[]{imagePath, croppedImagePath, imagePreviewSize, overlayLayoutBounds}, null, changeQuickRedirect, true, "a352f5c3ab59150d143edbdefa35c268", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, croppedImagePath, imagePreviewSize, overlayLayoutBounds}, null, changeQuickRedirect, true, "a352f5c3ab59150d143edbdefa35c268");
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass gets the stored size before choosing a sample size.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(imagePath, options);

        OrientationInfo orientationInfo = ImageUtils.readExifOrientation(imagePath);
        // 往坐标小的方向缩小，让尺寸不可能多于大图尺寸，防溢出
        float sampleSize = 1;
        float portraitRatio = 1;
        if (orientationInfo.rotation == 0 || orientationInfo.rotation == 180) {
            while (options.outWidth / sampleSize > maxSide * 1.5f || options.outHeight / sampleSize > minSide * 1.5f) {
                sampleSize *= 2;
            }
            // This ratio turns preview coordinates into decoded pixels. With a preview width of
            // 1000 it is 4000/2/1000 = 2.0.
            portraitRatio = options.outWidth / sampleSize / imagePreviewSize.width();
        } else {
            while (options.outWidth / sampleSize > minSide * 1.5f || options.outHeight / sampleSize > maxSide * 1.5f) {
                sampleSize *= 2;
            }
            // At 90 or 270 the stored height becomes the displayed width, so it is divided by the
            // preview width instead.
            portraitRatio = options.outHeight / sampleSize / imagePreviewSize.width();
        }

        // Both axes use the width-based ratio; in the example, overlay (100,100,900,700) becomes
        // (200,200,1800,1400).
        Rect cropRect = new Rect((int) (overlayLayoutBounds.left * portraitRatio),
                (int) (overlayLayoutBounds.top * portraitRatio),
                (int) (overlayLayoutBounds.right * portraitRatio),
                (int) (overlayLayoutBounds.bottom * portraitRatio));

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // sampleSize only ever doubles from 1, so the cast to int is exact.
        options.inSampleSize = (int) sampleSize; //按采样率解码，精度有所损失

        Bitmap originalImage = BitmapFactory.decodeFile(imagePath, options);
        // Rotation is applied after decoding so that the bitmap matches the displayed orientation
        // the crop rectangle refers to. The flip flag is not applied, and the unrotated bitmap is
        // not recycled.
        if (orientationInfo.rotation != 0) {
            // 旋转整张位图，这里不对内存进行优化
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postRotate(orientationInfo.rotation);
            originalImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(),
                    originalImage.getHeight(), matrix, true);
        }

        // The crop is used only if it fits inside the bitmap; otherwise the whole image is saved.
        // In the example, 200+1600 ≤ 2000 and 200+1200 ≤ 1500 hold, so it crops. An overlay bottom
        // of 800 would give 400+1200 > 1500 and fall back.
        Bitmap croppedImage = cropRect.left + cropRect.width() <= originalImage.getWidth() &&
                cropRect.top + cropRect.height() <= originalImage.getHeight() ?
                Bitmap.createBitmap(originalImage, cropRect.left, cropRect.top, cropRect.width(), cropRect.height()) :
                originalImage;
        // The result is saved as JPEG at quality 100 whatever the path's extension; saveBitmap
        // logs and swallows any errors.
        saveBitmap(croppedImage, croppedImagePath, true, 100);
    }

    /**
     * Prepares the file and writes the bitmap under a size limit of maxSize kilobytes on the
     * AsyncTask pool, then posts onSuccess or onFailure back through a Handler.
     */
    public static void saveBitmapAsync(final Bitmap bitmap, final long maxSize, final File file, final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Long(maxSize), file, callback}, null, changeQuickRedirect, true, "c6f3efec93638c08b13467c38516bfc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Long(maxSize), file, callback}, null, changeQuickRedirect, true, "c6f3efec93638c08b13467c38516bfc8");
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; the callbacks run there.
        final Handler mainHandler = new Handler();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Instance methods pass this and false to the PatchProxy check, unlike the static
                // ones, which pass null and true.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3959dede6bbca82dfd7c43d057ae45a2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3959dede6bbca82dfd7c43d057ae45a2");
                    return;
                }

                try {
                    // An existing file is deleted, and saveBitmapWithSizeLimit's FileOutputStream
                    // recreates it. A missing file is created first, so an unusable path is
                    // reported as a failure before any encoding.
                    if (file.exists()) {
                        boolean result = file.delete();
                        if (!result) {
                            notifyFailure(mainHandler, callback);
                            return;
                        }
                    } else {
                        boolean result = file.createNewFile();
                        if (!result) {
                            notifyFailure(mainHandler, callback);
                            return;
                        }
                    }
                    // An IOException, including when no quality fits within maxSize, is routed to
                    // notifyFailure by the catch.
                    saveBitmapWithSizeLimit(bitmap, file.getPath(), maxSize);
                    // A run posts at most one callback; exceptions other than IOException post
                    // none.
                    notifySuccess();
                } catch (IOException e) {
                    Logger.info(TAG, e.getMessage());
                    notifyFailure(mainHandler, callback);
                }
            }

            private void notifySuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4af246b515605ac510e54d2061122c45", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4af246b515605ac510e54d2061122c45");
                    return;
                }

                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08bd9de30f82b0e59e6c21852883ed61", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08bd9de30f82b0e59e6c21852883ed61");
                            return;
                        }

                        // A null callback is allowed and simply drops the result.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }

            // The handler and callback are passed as parameters even though they are the same
            // values captured by notifySuccess.
            private void notifyFailure(Handler mainHandler, final ResultCallback callback) {
                if (PatchProxy.isSupport(new Object[]{mainHandler, callback}, this, changeQuickRedirect, false, "cc880b9dabf458465880fc001bd81e18", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mainHandler, callback}, this, changeQuickRedirect, false, "cc880b9dabf458465880fc001bd81e18");
                    return;
                }

                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "205da2c60b25148d3b67201bf5a57808", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "205da2c60b25148d3b67201bf5a57808");
                            return;
                        }

                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * 图片方位信息
     */
    public static class OrientationInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 顺时针旋转的角度，为0,90,180,270
        public int rotation;
        // 是否左右翻转
        public boolean flipped;

        public OrientationInfo(int rotation, boolean flipped) {
            this.rotation = rotation;
            this.flipped = flipped;
        }
    }

    /**
     * Result of saveBitmapAsync, delivered on the thread whose Looper backs the Handler created
     * there.
     */
    public interface ResultCallback {

        void onSuccess();

        void onFailure();
    }

}
