/*
 * Subclasses call prepareImage from their upload method, send the returned part, then wrap the
 * returned link with createResult. The constructor sets up the network api and the image service
 * once and keeps the request, whose errorMsg carries failure text back to the caller. prepareImage
 * resolves the local id to a file, reads its size, picks a target size from the maxWidth and
 * maxHeight values for that id, decodes and rotates the bitmap, then compresses it with the
 * quality value.
 */
package com.meituan.qcs.r.module.knb.venus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.dianping.titans.utils.k;
import com.dianping.titansmodel.UploadedPhotoModel;
import com.dianping.titansmodel.UploadPhotoModel;
import com.meituan.qcs.r.module.knb.ImageOrientationUtils;
import com.meituan.qcs.r.module.knb.ImageUploadLogger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.BridgeImageRetrofitService;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

/**
 * Shared image preparation for uploaders. It reads a local image, scales it to the bounds in its
 * parameters, applies the matrix from ImageOrientationUtils.getRotationMatrix and packs it as a JPEG
 * multipart part. Failures are recorded in the request's errorMsg.
 */
public abstract class AbstractVenus implements FingerprintHook {
    public static ChangeQuickRedirect patchRedirect;
    @NonNull
    protected BridgeImageRetrofitService imageService;
    @NonNull
    protected NetworkApi networkApi;
    @NonNull
    protected UploadPhotoModel request;

    /**
     * Copies the four arguments into a new UploadedPhotoModel; the subclasses pass the scaled
     * width and height and the link after EnvConfig.resolveImageLink.
     */
    public UploadedPhotoModel createResult(String localId, double width, double height, String url) {
        Object[] objArr = {localId, new Double(width), new Double(height), url};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e2396963753c03600e0f22c5e762ff73", 4611686018427387904L)) {
            return (UploadedPhotoModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e2396963753c03600e0f22c5e762ff73");
        }
        UploadedPhotoModel result = new UploadedPhotoModel();
        result.b = localId;
        result.e = url;
        result.d = height;
        result.c = width;
        return result;
    }

    /**
     * Gives 0 for null or non-numeric text such as "80px", so callers treat 0 as not set.
     */
    private int parseIntOrZero(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a63269a4e47209e45a481696f173357f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a63269a4e47209e45a481696f173357f");
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the input unchanged when there is no rotation matrix, when the bitmap is null, or
     * when building the rotated copy runs out of memory; otherwise returns a new rotated bitmap.
     */
    private Bitmap ensureUpright(File file, Bitmap bitmap, int width, int height) {
        Object[] objArr = {file, bitmap, new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a2ba20a03ce9d75046a9eecbcc7a13d", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a2ba20a03ce9d75046a9eecbcc7a13d");
        }
        Matrix scaleByExifInterface = ImageOrientationUtils.getRotationMatrix(file);
        if (scaleByExifInterface == null || bitmap == null) {
            return bitmap;
        }
        try {
            // The matrix is applied to the whole decoded bitmap with filtering.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleByExifInterface, true);
        } catch (OutOfMemoryError e) {
            // The out-of-memory error is logged and the unrotated bitmap is kept, so the upload
            // can go on.
            ImageUploadLogger.logUploadImage("AbstractVenus", "ensureUpright: " + e.getMessage());
            return bitmap;
        }
    }

    /**
     * The image service is created once here, so every upload by this instance reuses it.
     */
    public AbstractVenus(@NonNull UploadPhotoModel request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "631c260a2b3ec655c7d32ea9cfb74685", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "631c260a2b3ec655c7d32ea9cfb74685");
            return;
        }
        this.networkApi = NetworkServiceSingleton.getInstance();
        this.request = request;
        this.imageService = this.networkApi.create(BridgeImageRetrofitService.class);
    }

    @Override
    public VenusImage prepareImage(String localId) {
        Object[] objArr = {localId};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4d1a50f359debc7fde98eea75e10744", 4611686018427387904L)) {
            return (VenusImage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4d1a50f359debc7fde98eea75e10744");
        }
        // An id that does not resolve, or a path that is missing or not a regular file, returns
        // null without setting errorMsg.
        File file = k.b(localId);
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, giving the
        // source size for the scale step.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int height = options.outHeight;
        int width = options.outWidth;
        // The size and quality limits come from the map k.e returns for the same id.
        Map<String, String> params = k.e(localId);
        int maxHeight = 0;
        int maxWidth;
        try {
            // Missing or unparsable bounds count as 0, meaning no limit on that side.
            maxHeight = params.containsKey("maxHeight") ? parseIntOrZero(params.get("maxHeight")) : 0;
            maxWidth = params.containsKey("maxWidth") ? parseIntOrZero(params.get("maxWidth")) : 0;
        } catch (Exception e) {
            maxWidth = 0;
        }
        // Scale down to fit the requested bounds while keeping the aspect ratio
        if (maxHeight > 0 || maxWidth > 0) {
            // A side with no limit gets Double.MAX_VALUE so the other side decides. A 4000x3000
            // image with only maxWidth 1000 gives ratio 0.25 and a 1000x750 target; with maxWidth
            // 1000 and maxHeight 500 the height ratio 0.1667 wins and the target is 666x500 after
            // truncation. A bound larger than the image gives a ratio above 1, so the target
            // grows.
            double widthRatio = maxWidth <= 0 ? Double.MAX_VALUE : ((double) maxWidth) / width;
            double heightRatio = maxHeight > 0 ? ((double) maxHeight) / height : Double.MAX_VALUE;
            double min = Math.min(widthRatio, heightRatio);
            width = (int) (width * min);
            height = (int) (height * min);
        }
        // The scaled width and height are the decode target and are also passed to ensureUpright.
        Bitmap bitmap = ensureUpright(file, ImageOrientationUtils.decodeSampledBitmap(width, height, options, file), width, height);
        // A failed decode is the one case in this method that sets errorMsg before returning null.
        if (bitmap == null) {
            this.request.errorMsg = "decode the bitmap, but is null";
            return null;
        }
        // A missing, unparsable or non-positive quality falls back to 100, e.g. "85" gives 85 and
        // "0" gives 100.
        int quality = 0;
        try {
            if (params.containsKey("quality")) {
                quality = parseIntOrZero(params.get("quality"));
            }
        } catch (Exception e) {
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality <= 0 ? 100 : quality, byteArrayOutputStream);
        } catch (Exception e) {
        }
        RequestBody body = RequestBodyBuilder.build(byteArrayOutputStream.toByteArray(), "image/jpeg");
        // The JPEG bytes go under the form field "file", named by the decimal hashCode of localId,
        // which can be negative.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", String.valueOf(localId.hashCode()), body);
        // The width and height here are the scaled target values, not read back from the decoded
        // bitmap.
        return new VenusImage(part, width, height);
    }
}
