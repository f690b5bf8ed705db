/*
 * Resizes a list of local image files in an AsyncTask and delivers the outcome to a
 * ResultListener. doInBackground reads each file's bounds and scales its dimensions to fit the
 * limits in ImageSpecs. For type "base64" it encodes a decoded, optionally EXIF-rotated bitmap as
 * a JPEG data URI; otherwise it builds an image URL for the original file carrying maxWidth,
 * maxHeight and quality parameters. The ResizeResult it returns reaches onPostExecute, which
 * passes it to the listener only when it is not null. Each method checks PatchProxy first and
 * dispatches a replacement when one applies.
 */
package com.sankuai.meituan.android.knb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.titans.util.ImageFileUtil;
import com.meituan.android.mtnb.media.CompanySelectListener.ImageSpecs;
import com.meituan.android.mtnb.media.CompanySelectListener.ResizeContainer;
import com.meituan.android.mtnb.media.CompanySelectListener.ResizeResult;
import com.meituan.android.mtnb.media.CompanySelectListener.ResizedImage;
import com.meituan.android.mtnb.media.CompanySelectListener.ResultListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.qcs.r.module.knb.ImageOrientationUtils;
import com.sankuai.meituan.android.knb.util.KNBFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ResizeImageTask extends AsyncTask<ResizeImageTask.TaskParams, Void, ResizeResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor and called from onPostExecute on the main thread; a null listener
     * would throw there once a result exists.
     */
    private ResultListener listener;

    /**
     * Only the first TaskParams given to the task is read: file lists the images in output order,
     * and specs holds the limits, type and quality shared by all of them.
     */
    public static class TaskParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<File> file;
        public ImageSpecs specs;
    }

    public ResizeImageTask(ResultListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "c1e8d00206dbe4a3693b40f8814e722a", 4611686018427387904L, new Class[]{ResultListener.class}, Void.TYPE)) {
            this.listener = listener;
        } else {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "c1e8d00206dbe4a3693b40f8814e722a", new Class[]{ResultListener.class}, Void.TYPE);
        }
    }

    @Override
    public final ResizeResult doInBackground(TaskParams... paramArray) {
        if (PatchProxy.isSupport(new Object[]{paramArray}, this, changeQuickRedirect, false, "1d007645fa4e4643f9da24d9da72e8da", 4611686018427387904L, new Class[]{TaskParams[].class}, ResizeResult.class)) {
            return (ResizeResult) PatchProxy.accessDispatch(new Object[]{paramArray}, this, changeQuickRedirect, false, "1d007645fa4e4643f9da24d9da72e8da", new Class[]{TaskParams[].class}, ResizeResult.class);
        } else if (paramArray.length > 0 && paramArray[0] != null) {
            List<File> files = paramArray[0].file;
            ImageSpecs specs = paramArray[0].specs;
            if (files == null || specs == null) {
                return null;
            }
            List<ResizedImage> images = new ArrayList<>();
            for (File file : files) {
                // Paths that don't exist or aren't regular files are skipped without an entry, so
                // items can be shorter than the input list.
                if (file.exists() && file.isFile()) {
                    Bitmap bitmap = null;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    int width = opts.outWidth;
                    int height = opts.outHeight;
                        // Each limit takes the larger of its A and B values; a limit of 0 or less
                        // counts as absent.
                        int maxL = java.lang.Math.max(specs.widthA, specs.widthB);
                        int maxS = java.lang.Math.max(specs.heightA, specs.heightB);
                        if (maxS > 0 || maxL > 0) {
                            // Example: a 4000x3000 file with maxL 1000 and maxS 1000 gives ratioL
                            // 0.25 and ratioS 0.333, and the smaller 0.25 yields 1000x750. An
                            // absent limit becomes Double.MAX_VALUE so that min picks the other
                            // ratio; nothing caps the ratio at 1, so a small image gets a larger
                            // reported size.
                            double ratioL = maxL <= 0 ? Double.MAX_VALUE : ((double) maxL) / ((double) width);
                            double ratioS = maxS <= 0 ? Double.MAX_VALUE : ((double) maxS) / ((double) height);
                            double ratio = java.lang.Math.min(ratioL, ratioS);
                            // The int casts truncate toward zero.
                            height = (int) (((double) height) * ratio);
                            width = (int) (((double) width) * ratio);
                        }
                    if (TextUtils.equals("base64", specs.type)) {
                        // The computed width and height are the target given to
                        // ImageOrientationUtils.decodeSampledBitmap, together with the bounds
                        // already in opts.
                        bitmap = ImageOrientationUtils.decodeSampledBitmap(width, height, opts, file);
                        if (specs.exif) {
                            Matrix matrix = ImageOrientationUtils.getRotationMatrix(file);
                            if (!(matrix == null || bitmap == null)) {
                                try {
                                    // On OutOfMemoryError the unrotated bitmap is kept. Either
                                    // way, width and height describe the bitmap that is encoded.
                                    Bitmap rotated = android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    // A rotation that turns the image sideways changes the
                                    // bitmap's width, so the reported width and height are swapped
                                    // to match it.
                                    if (rotated.getWidth() != bitmap.getWidth()) {
                                        int swap = width;
                                        width = height;
                                        height = swap;
                                    }
                                    bitmap = rotated;
                                } catch (OutOfMemoryError oom) {
                                }
                            }
                        }
                    }
                    ResizedImage resizedImage = new ResizedImage();
                    resizedImage.height = height;
                    resizedImage.width = width;
                    if (TextUtils.equals("base64", specs.type)) {
                        // A failed decode still produces an entry, with an empty base64 payload
                        // and the computed size; because of continue it gets no file size.
                        if (bitmap == null) {
                            resizedImage.data = String.format("data:image/jpeg;base64,%s", new Object[]{""});
                            images.add(resizedImage);
                            continue;
                        } else {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality outside 1..100 falls back to 100, so 0 and 150 both encode
                            // at 100.
                            int quality = (specs.quality <= 0 || specs.quality > 100) ? 100 : specs.quality;
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                            resizedImage.data = String.format("data:image/jpeg;base64,%s", new Object[]{Base64.encodeToString(baos.toByteArray(), 0)});
                        }
                    } else {
                        ImageFileUtil.ImageUrlBuilder builder = new ImageFileUtil.ImageUrlBuilder(file);
                        // Comparing against the bounds in opts adds maxHeight or maxWidth only for
                        // a side that the scaling changed.
                        if (height != opts.outHeight) {
                            builder.addParam("maxHeight", String.valueOf(height));
                        }
                        if (width != opts.outWidth) {
                            builder.addParam("maxWidth", String.valueOf(width));
                        }
                        // Unlike the base64 branch, quality is passed on here without an upper
                        // bound.
                        if (specs.quality > 0) {
                            builder.addParam("quality", String.valueOf(specs.quality));
                        }
                        resizedImage.data = builder.build();
                    }
                    // size comes from the original file through KNBFileUtil.fileSize, not from the
                    // encoded data or the URL.
                    resizedImage.size = String.valueOf(KNBFileUtil.fileSize(file.getPath()));
                    images.add(resizedImage);
                }
            }
            ResizeContainer resizeContainer = new ResizeContainer();
            resizeContainer.items = images;
            ResizeResult result = new ResizeResult();
            // Once the parameters pass the null checks the result is code 0 "ok", even when no
            // file produced an entry.
            result.code = 0;
            result.message = "ok";
            result.data = resizeContainer;
            return result;
        } else {
            return null;
        }
    }

    @Override
    public final void onPostExecute(ResizeResult result) {
        if (!PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "898e74a0cbe621580565dfd5738cc73d", 4611686018427387904L, new Class[]{ResizeResult.class}, Void.TYPE)) {
            // A null result from doInBackground is dropped without notifying the listener.
            if (result != null) {
                this.listener.onResult(result);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "898e74a0cbe621580565dfd5738cc73d", new Class[]{ResizeResult.class}, Void.TYPE);
        }
    }
}
