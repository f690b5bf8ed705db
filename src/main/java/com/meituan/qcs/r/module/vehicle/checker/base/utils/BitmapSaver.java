/*
 * Writes a bitmap to disk as a JPEG. saveBitmap creates the target directory and file if they are
 * missing. It then shrinks the image with computeScaledSize to fit the width and height caps in
 * ImageConfigModel, compresses it at that model's quality, and reports whether the write
 * succeeded. Errors are printed rather than thrown, so callers only see the boolean result.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.utils;

import android.graphics.Bitmap;

import com.meituan.qcs.r.module.vehicle.checker.model.ImageConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    public static ChangeQuickRedirect patchRedirect;
    private static final String tag = "vehicle_checker::" + BitmapSaver.class.getSimpleName();

    /**
     * Returns false for a null or recycled bitmap, or when creating, opening or encoding the file
     * fails; the stream is closed on every path that opened it.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        Object[] objArr = {bitmap, filePath, fileName};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3d44b72dd5d530e9314b2a0cb3b0f9b1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3d44b72dd5d530e9314b2a0cb3b0f9b1")).booleanValue();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        boolean isSaveSuccess = false;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            // The result of mkdirs is not checked; if the directory cannot be made, createNewFile
            // below throws an IOException, which is caught and gives false.
            if (!file.exists()) {
                file.mkdirs();
            }

            File desFile = new File(filePath, fileName);
            if (!desFile.exists()) {
                desFile.createNewFile();
            }
            // Opening the stream truncates an existing file, so an older image with the same name
            // is overwritten.
            fos = new FileOutputStream(desFile);
            final int[] scaledSize = computeScaledSize(bitmap.getWidth(), bitmap.getHeight());
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledSize[0], scaledSize[1], true);
            if (scaledBitmap != null) {
                bitmap = scaledBitmap;
            }
            // The scaled copy replaces the input only for encoding; the caller's bitmap is left as
            // it was.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, ImageConfigModel.imageQuality, fos)) {
                fos.flush();
                isSaveSuccess = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSaveSuccess;
    }

    /**
     * Caps the width at maxWidth, derives the height from the source aspect ratio, then caps the
     * height at maxHeight, after which the ratio is no longer kept. Example with both caps at
     * 1000: a 2000x3000 source gives width 1000, ratio 0.667 and height 1500, which is capped to
     * 1000.
     */
    private static int[] computeScaledSize(float sourceWidth, float sourceHeight) {
        Object[] objArr = {Float.valueOf(sourceWidth), Float.valueOf(sourceHeight)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ed66d85a08ea95dc6ea8b99fec950489", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ed66d85a08ea95dc6ea8b99fec950489");
        }
        // The cast truncates toward zero; a source narrower than maxWidth keeps its own width.
        final int scaledWidth = (int) Math.min(sourceWidth, ImageConfigModel.maxWidth);
        final float radio = sourceWidth / sourceHeight;
        int scaledHeight = Math.min((int) (scaledWidth / radio), ImageConfigModel.maxHeight);
        return new int[]{scaledWidth, scaledHeight};
    }
}
