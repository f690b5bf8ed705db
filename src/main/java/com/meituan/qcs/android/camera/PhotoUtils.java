/*
 * Writes byte arrays to a file path or a content URI, and decodes images from either source into
 * bitmaps scaled down toward the screen size. Both writers report through WriteCallback: onSuccess
 * after the bytes are written and the stream closed, or onError with a message when an argument is
 * missing or I/O fails. Both writers also log each failure. Both decoders open a read-only
 * descriptor, take the target size from the display metrics, and hand the descriptor to
 * decodeSampled. decodeSampled reads the image bounds first and then decodes with a sample size
 * from calculateInSampleSize; the decoders return null when they cannot produce a bitmap.
 */
package com.meituan.qcs.android.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.meituan.qcs.carrier.CarrierLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoUtils {

    /**
     * The file must already exist: this method overwrites its contents but does not create it. The
     * context is only checked for null, and the file is found by filePath alone. On each path
     * shown, the callback is called exactly once.
     */
    public static void writeDataToFile(Context context, @NonNull String filePath, @NonNull byte[] data, @NonNull WriteCallback callback) {
        if (context == null) {
            callback.onError("context is null");
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "owriteDataToFile context is null");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "owriteDataToFile file not exists");
            callback.onError("file not exists");
            return;
        }
        // Declared outside the try so that the finally block can still close the stream when write
        // or flush throws.
        BufferedOutputStream out = null;
        try {
            out =
                new BufferedOutputStream(
                    new FileOutputStream(file));
            out.write(data);
            out.flush();
            out.close();
            callback.onSuccess();
        } catch (FileNotFoundException e) {
            callback.onError(e.getMessage());
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "owriteDataToFile FileNotFoundException:" + e.getMessage());
        } catch (IOException e) {
            callback.onError(e.getMessage());
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "owriteDataToFile IOException:" + e.getMessage());
        } finally {
            // The close in finally covers the exception paths. Its failure is swallowed so it
            // cannot add a second report after the error already sent to the callback.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }


    /**
     * Writes through a descriptor that the content resolver opens in "w" mode, so the URI's
     * provider decides how the target is created or truncated. Unlike the path variant, the stream
     * is not buffered, and failures are logged by exception type without the message.
     */
    public static void writeDataToFile(ContentResolver contentResolver, @NonNull Uri uri, @NonNull byte[] data, @NonNull WriteCallback callback) {
        if (contentResolver == null) {
            callback.onError("contentResolver is null");
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "writeDataToFile contentResolver is null");
            return;
        }
        OutputStream out = null;
        ParcelFileDescriptor filePfd = null;
        try {
            filePfd = contentResolver.openFileDescriptor(uri, "w");
            // openFileDescriptor can return null instead of throwing, so this case gets its own
            // error.
            if (filePfd == null) {
                callback.onError("open file fail");
                CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "writeDataToFile open file fail");
                return;
            }
            FileDescriptor fileDescriptor = filePfd.getFileDescriptor();
            out = new FileOutputStream(fileDescriptor);
            out.write(data);
            out.close();
            callback.onSuccess();
        } catch (FileNotFoundException e) {
            callback.onError(e.getMessage());
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "writeDataToFile FileNotFoundException");
        } catch (IOException e) {
            callback.onError(e.getMessage());
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "writeDataToFile IOException");
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // ignore
            }
            // The stream and the descriptor are closed in separate try blocks, so a failure
            // closing one still lets the other close.
            try {
                if (filePfd != null) {
                    filePfd.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Returns null when any argument is null, when the file cannot be opened, or when the decoder
     * yields no bitmap. The context is only checked for null.
     */
    @Nullable
    public static Bitmap decodeBitmap(Context context, Resources resources, String filePath) {
        if (resources == null || context == null || filePath == null) {
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "decodeBitmap resources:" + resources + ",context:" + context + ",path:" + filePath);
            return null;
        }
        ParcelFileDescriptor pfd = null;
        try {
            pfd = ParcelFileDescriptor.open(new File(filePath),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            if (pfd != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Passing the larger screen side as the width and the smaller as the height keeps
                // the target the same in either orientation. For example, a 1080x2340 display
                // gives 2340 and 1080.
                int maxDimen = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                int minDimen = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                return decodeSampled(pfd.getFileDescriptor(), maxDimen, minDimen);
            }
        } catch (FileNotFoundException e) {
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "decodeBitmap FileNotFoundException:" + e.getMessage());
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return null;
    }

    @Nullable
    public static Bitmap decodeBitmap(ContentResolver contentResolver, Resources resources, Uri uri) {
        if (resources == null || contentResolver == null || uri == null) {
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "decodeBitmap uri resources:" + resources + ",contentResolver:" + contentResolver + ",uri:" + uri);
            return null;
        }
        ParcelFileDescriptor pfd = null;
        try {
            pfd = contentResolver.openFileDescriptor(uri, "r");
            if (pfd != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int maxDimen = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                int minDimen = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                return decodeSampled(pfd.getFileDescriptor(), maxDimen, minDimen);
            }
        } catch (FileNotFoundException e) {
            CarrierLogger.logEventDefault("qcs_r", "PhotoUtils", "decodeBitmap uri FileNotFoundException:" + e.getMessage());
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return null;
    }

    /**
     * Decodes in two passes over the same descriptor. The bounds-only pass fills outWidth and
     * outHeight without allocating pixels. The second pass decodes with the computed sample size.
     */
    private static Bitmap decodeSampled(FileDescriptor fd, int reqMaxDimen, int reqMinDimen) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);
        options.inSampleSize = calculateInSampleSize(reqMaxDimen, reqMinDimen, options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    /**
     * Takes the smaller of the two rounded side ratios, so the side closer to its target decides
     * the sample size. Example: a 4000x3000 image against 2340 and 1080 gives round(1.71)=2 and
     * round(2.78)=3, so the result is 2. Rounding instead of flooring can leave a side below its
     * target, here 4000/2 = 2000 against 2340.
     */
    private static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int inSampleSize = 1;
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            inSampleSize = Math.min(Math.round((float) options.outWidth / reqWidth),
                    Math.round((float) options.outHeight / reqHeight));
            // Needed when one side exceeds its target but the other ratio rounds to 0. Example: a
            // 3000x400 image gives round(1.28)=1 and round(0.37)=0, so the minimum 0 becomes 1.
            inSampleSize = Math.max(inSampleSize, 1);
        }
        return inSampleSize;
    }

    /**
     * Result of a write call: onSuccess once the data is written and closed, or onError with a
     * message otherwise.
     */
    public interface WriteCallback {

        void onSuccess();

        void onError(@NonNull String errorMessage);
    }
}
