/*
 * Decodes each chosen image file on a background thread, scales it to fit the requested bounds,
 * and can straighten it by its EXIF orientation. It then encodes the image either as a JPEG base64
 * data URI or through k.a's builder, and adds EXIF rotation and GPS coordinates to each entry. The
 * constructor fills in default bounds, and onPreExecute shows a progress bar on the caller's
 * Activity. doInBackground runs processImages, and onPostExecute hands the model to deliverResult,
 * which dismisses the bar and calls the callback. Errors thrown while building are caught and
 * returned as errorMsg; they are not propagated.
 */
package com.meituan.qcs.r.module.knb.jshandlers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.dianping.titans.utils.k;
import com.dianping.titansmodel.ChooseImageModel;
import com.dianping.titansmodel.ChosenImage;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.knb.model.ChooseImageParms;
import com.meituan.qcs.uicomponents.widgets.progressbar.QcsProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.qcs.r.module.knb.ImageOrientationUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChooseImageTask extends AsyncTask<Void, Void, ChooseImageModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fallback bounds in pixels, used when the request gives a zero or negative max size.
     */
    private static final int DEFAULT_MAX_WIDTH = 1280;
    private static final int DEFAULT_MAX_HEIGHT = 1920;
    private List<File> files;
    private ChooseImageParms params;
    private com.dianping.titans.js.c_2<ChooseImageModel> callback;
    private QcsProgressBar progressBar;

    /**
     * The defaults are written back into the passed params object itself, so the caller sees
     * maxWidth and maxHeight changed. After this both are positive, which gives scaledSize finite
     * ratios on both axes.
     */
    public ChooseImageTask(List<File> files, ChooseImageParms parms, com.dianping.titans.js.c_2<ChooseImageModel> callback) {
        // When a redirect is installed and reports support for this call, the call is forwarded to
        // it and the body below is skipped; the same guard opens the other methods.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{files, parms, callback}, this, changeQuickRedirect, false, "e034623f4dbe1005a31ca1b3490745d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{files, parms, callback}, this, changeQuickRedirect, false, "e034623f4dbe1005a31ca1b3490745d9");
            return;
        }
        this.files = files;
        this.params = parms;
        this.callback = callback;
        if (params.maxWidth <= 0) {
            params.maxWidth = DEFAULT_MAX_WIDTH;
        }
        if (params.maxHeight <= 0) {
            params.maxHeight = DEFAULT_MAX_HEIGHT;
        }
    }

    /**
     * Runs on the main thread before the background work. The context of callback must be an
     * Activity or the cast throws. The bar is created once and shown only if hidden, so repeated
     * calls reuse one bar.
     */
    @Override
    public void onPreExecute() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f9faadf8cba892a3784e718f129efc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f9faadf8cba892a3784e718f129efc7");
            return;
        }
        super.onPreExecute();
        if (progressBar == null) {
            progressBar = new QcsProgressBar((Activity) callback.getContext());
        }
        if (!progressBar.isShowing()) {
            progressBar.show();
        }
    }

    /**
     * Runs on a worker thread; the varargs are only passed through.
     */
    @Override
    public ChooseImageModel doInBackground(Void... params) {
        return processImages(params);
    }

    /**
     * Back on the main thread; all UI work and callback delivery go through deliverResult.
     */
    @Override
    public void onPostExecute(ChooseImageModel result) {
        deliverResult(result);
    }

    /**
     * Always returns a model and never throws. With no files or no params the model carries
     * "choose nothing.". Any Throwable from buildResults, including OutOfMemoryError, is reduced
     * to its message in errorMsg and logged. Entries built before a throw are lost, because
     * result.b is assigned only at the end of buildResults.
     */
    public ChooseImageModel processImages(Void... params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "41bea0de18bed7715a9b483811af93a7", 4611686018427387904L)) {
            return (ChooseImageModel) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "41bea0de18bed7715a9b483811af93a7");
        }
        ChooseImageModel result = new ChooseImageModel();
        if (files != null && files.size() > 0 && this.params != null) {
            try {
                buildResults(result);
            } catch (Throwable throwable) {
                result.errorMsg = throwable.getMessage();
                CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "perform chooseImage failure:" + result.errorMsg);
            }
        } else {
            result.errorMsg = "choose nothing.";
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "perform chooseImage failure: choose nothing.");
        }
        return result;
    }

    /**
     * Handles files in list order. Null, missing or non-regular entries are skipped silently, and
     * so is any image whose e stays empty after encoding, so the output array can be shorter than
     * files or empty.
     */
    private void buildResults(ChooseImageModel result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f050e1ba9dd6921232c90be47893c471", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f050e1ba9dd6921232c90be47893c471");
            return;
        }
        List<ChosenImage> resultList = new ArrayList<>();
        for (File file : files) {
            if (file == null || !file.exists() || !file.isFile()) {
                continue;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass decodes bounds only; note that the returned array is ordered
            // {height, width}.
            int[] scaledSize = scaledSize(file, options);
            int height = scaledSize[0];
            int width = scaledSize[1];
            // Switches the same options object to a full decode; decodeSampledBitmap receives the
            // target size together with the bounds already in options.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = ImageOrientationUtils.decodeSampledBitmap(width, height, options, file);
            // Rotation happens after decoding, so the width and height recorded below are
            // pre-rotation values. A rotation that runs out of memory leaves bitmap null.
            if (params.ensureUpright) {
                bitmap = rotateBitmap(file, bitmap, width, height);
            }
            ChosenImage imageResult = new ChosenImage();
            imageResult.c = width;
            imageResult.b = height;
            // Only values from 1 to 99 are kept, so 0 becomes 100, 80 stays 80, and 150 becomes
            // 100.
            int quality = params.quality > 0 && params.quality < 100 ? params.quality : 100;
            encodeImage(imageResult, file, bitmap, quality, height, width, options);
            if (TextUtils.isEmpty(imageResult.e)) {
                continue;
            }
            String path = file.getAbsolutePath();
            // The EXIF is read from the source file, not from the re-encoded bitmap, so the
            // degrees are reported even when ensureUpright already rotated the pixels.
            imageResult.d = readExifRotation(path);
            readLocation(imageResult, path);
            resultList.add(imageResult);
        }
        result.b = resultList.toArray(new ChosenImage[resultList.size()]);
    }

    /**
     * 按期望宽高等比缩放，返回 {高, 宽}
     */
    private int[] scaledSize(File file, BitmapFactory.Options options) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{file, options}, this, changeQuickRedirect, false, "26e2c7c28840ab2287d7bb71b24cf3bf", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{file, options}, this, changeQuickRedirect, false, "26e2c7c28840ab2287d7bb71b24cf3bf");
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int height = options.outHeight;
        int width = options.outWidth;
        // Each axis of the expected box is the larger of the requested size and the max size. For
        // example, width 0 with maxWidth 1280 gives 1280, while width 2000 with maxWidth 1280
        // gives 2000.
        int expectWidth = Math.max(params.width, params.maxWidth);
        int expectHeight = Math.max(params.height, params.maxHeight);
        if (expectHeight > 0 || expectWidth > 0) {
            double wRatio = expectWidth > 0 ? (double) expectWidth / width : Double.MAX_VALUE;
            double hRatio = expectHeight > 0 ? (double) expectHeight / height : Double.MAX_VALUE;
            // Taking the smaller ratio keeps the aspect ratio and fits both axes. A 4000x3000
            // photo in a 1280x1920 box gives wRatio 0.32 and hRatio 0.64, so ratio 0.32 and a size
            // of 1280x960. The ratio is not capped at 1, so a 640x480 image in the same box also
            // comes out as 1280x960. The int casts truncate.
            double ratio = Math.min(wRatio, hRatio);
            width = (int) (width * ratio);
            height = (int) (height * ratio);
        }
        return new int[]{height, width};
    }

    /**
     * Returns the input unchanged when no rotation matrix is found or the bitmap is null, and
     * returns null when building the rotated copy runs out of memory.
     */
    private Bitmap rotateBitmap(File file, Bitmap bitmap, int width, int height) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{file, bitmap, width, height}, this, changeQuickRedirect, false, "05685e777b8d49b0b8b8567e5f822998", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{file, bitmap, width, height}, this, changeQuickRedirect, false, "05685e777b8d49b0b8b8567e5f822998");
        }
        Matrix matrix = ImageOrientationUtils.getRotationMatrix(file);
        if (matrix != null && bitmap != null) {
            try {
                // With filter set to true the transformed pixels are smoothed; the result is a new
                // bitmap built from the source.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError error) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Produces one of two output forms. When returnType is exactly "base64", the bitmap is
     * compressed to JPEG at the given quality, wrapped in a data URI and stored in both e and i.
     * Otherwise the file goes to k.a's builder with optional size and quality entries, and the
     * built string is stored in e.
     */
    private void encodeImage(ChosenImage result,
                             File file,
                             Bitmap bitmap,
                             int quality,
                             int height,
                             int width,
                             BitmapFactory.Options options) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result, file, bitmap, quality, height, width, options}, this, changeQuickRedirect, false, "3952b3a8d6ac8051cee42f01b9dced44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, file, bitmap, quality, height, width, options}, this, changeQuickRedirect, false, "3952b3a8d6ac8051cee42f01b9dced44");
            return;
        }
        if (params != null && TextUtils.equals("base64", params.returnType)) {
            // A null bitmap still yields a non-empty data URI with an empty payload, so
            // buildResults keeps the entry.
            if (bitmap == null) {
                result.e = String.format("data:image/jpeg;base64,%s", "");
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] bytes = baos.toByteArray();
            // Base64.DEFAULT wraps its output with line breaks every 76 characters.
            result.e = String.format("data:image/jpeg;base64,%s", Base64.encodeToString(bytes, Base64.DEFAULT));
            result.i = result.e;
        } else {
            k.a builder = new k.a(file);
            // Size entries are added only when the scaled size differs from the bounds left in
            // options by decoding, so an image that keeps its size gets none.
            if (height != options.outHeight) {
                builder.a("maxHeight", String.valueOf(height));
            }
            if (width != options.outWidth) {
                builder.a("maxWidth", String.valueOf(width));
            }
            // buildResults always passes a quality from 1 to 100, so this entry is always added.
            if (quality > 0) {
                builder.a("quality", String.valueOf(quality));
            }
            result.e = builder.a();
        }
    }

    /**
     * Stores latitude in h and longitude in g as decimal strings when the file's EXIF holds GPS
     * data. A read failure or missing tags leave both unset, and no error is raised.
     */
    private void readLocation(ChosenImage result, String path) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result, path}, this, changeQuickRedirect, false, "4a4e9d3ff7b090227084efaa7740995d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, path}, this, changeQuickRedirect, false, "4a4e9d3ff7b090227084efaa7740995d");
            return;
        }
        float[] latLng = new float[2];
        try {
            ExifInterface exif = new ExifInterface(path);
            if (exif.getLatLong(latLng)) {
                result.h = String.valueOf(latLng[0]);
                result.g = String.valueOf(latLng[1]);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Calls successCallback for every result, even one that carries only errorMsg, so the receiver
     * must check errorMsg itself. This method must run on the main thread because it dismisses the
     * dialog.
     */
    public void deliverResult(ChooseImageModel result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "3a4135242162c53cdafd883c806b9d97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "3a4135242162c53cdafd883c806b9d97");
            return;
        }
        super.onPostExecute(result);
        if (progressBar != null) {
            progressBar.dismiss();
        }
        callback.successCallback(result);
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
     * ROTATE_270 gives 270. An unreadable file, a missing tag (-1) or any other value, such as
     * normal or flipped, gives 0.
     */
    private int readExifRotation(String path) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "cc3d2f36d8724cf495b4062a596c4330", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "cc3d2f36d8724cf495b4062a596c4330");
        }
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException ignored) {
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                }
            }
        }
        return degree;
    }

}
