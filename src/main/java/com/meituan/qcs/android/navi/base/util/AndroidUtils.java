/*
 * Static Android helpers for the navigation code: unit conversion, formatting of coordinates and
 * errors, bitmap downscaling and an MD5 of the app's signing certificate. init stores one context,
 * which dpToPx, spToPx and getSignatureMd5 read. Until init is called, those give fallback
 * results: the conversions return their input unchanged and the signature hash comes back empty.
 * The other helpers take everything they need as arguments.
 */
package com.meituan.qcs.android.navi.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.widget.Toast;

import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.security.MessageDigest;

public class AndroidUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by init; every later init call leaves it as it is.
     */
    private static Context appContext;

    public static void init(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "afed91afe06c053dfa6842e0a98926d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "afed91afe06c053dfa6842e0a98926d5");
        } else if (appContext == null) {
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            appContext = context;
        }
    }

    public static void showToast(Context context, String content) {
        Object[] objArr = {context, content};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f30fa96e7cdc3d5f6019b1bc023e7938", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f30fa96e7cdc3d5f6019b1bc023e7938");
        } else {
            // Shown with the long duration on the given context, not on the stored one.
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        }
    }

    public static String formatLatLng(LatLng latlng) {
        Object[] objArr = {latlng};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        // Returns "" for null. Otherwise it gives text such as "lat:39.9,lng:116.4", using the
        // default double-to-string form.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6cfb50e99ccd5194079484f66c8b8def", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6cfb50e99ccd5194079484f66c8b8def") : latlng == null ? "" : "lat:" + latlng.latitude + ",lng:" + latlng.longitude;
    }

    public static String formatError(NaviError error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        // Returns "" for null. Otherwise it gives the error's toString() followed by a bracket,
        // such as "...[errorCode:-101 , message:navi_sdk unknown error]" for
        // NaviErrors.unknownError().
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "579bb9ac138e0a9b063e6a6bfbff2a43", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "579bb9ac138e0a9b063e6a6bfbff2a43") : error == null ? "" : new StringBuilder(error.toString()).append("[errorCode:").append(error.code).append(" , ").append("message:").append(error.message).append("]").toString();
    }

    public static float dpToPx(float value) {
        Object[] objArr = {new Float(value)};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9ca44b82e650820c971827ce5fb77317", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9ca44b82e650820c971827ce5fb77317")).floatValue();
        } else if (appContext == null) {
            return value;
        } else {
            // At density 3.0, 10 dp gives 30 px.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, appContext.getResources().getDisplayMetrics());
        }
    }

    public static float spToPx(float value) {
        Object[] objArr = {new Float(value)};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "90f87dfc65838dcf65c570a5ccedf087", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "90f87dfc65838dcf65c570a5ccedf087")).floatValue();
        } else if (appContext == null) {
            return value;
        } else {
            // The user's font scale also applies.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, appContext.getResources().getDisplayMetrics());
        }
    }

    public static PoiLatLng toPoiLatLng(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ef04fcad85088157ae253a19588992ca", 4611686018427387904L)) {
            return (PoiLatLng) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ef04fcad85088157ae253a19588992ca");
        } else if (latLng instanceof PoiLatLng) {
            return (PoiLatLng) latLng;
        } else {
            return latLng != null ? new PoiLatLng(latLng.latitude, latLng.longitude) : null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        Object[] objArr = {src, new Integer(maxWidth), new Integer(maxHeight)};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ec11316a2af92adf74cc7f335e2edb20", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ec11316a2af92adf74cc7f335e2edb20");
        }
        if (src == null) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // A bitmap that already fits both limits is returned as it is and is not recycled.
        if (srcWidth <= maxWidth && srcHeight <= maxHeight) {
            return src;
        }
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own and never enlarged, so the aspect ratio is not kept. A
        // 400x200 source with limits 100x100 gets factors 0.25 and 0.5, giving 100x100. A 400x50
        // source gets 0.25 and 1, giving 100x50.
        matrix.postScale(Math.min(1f, ((float) maxWidth) / ((float) srcWidth)), Math.min(1f, ((float) maxHeight) / ((float) srcHeight)));
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, false);
        // The source is recycled once a scaled copy exists, so callers must not use src again
        // after a different bitmap is returned.
        if (!src.isRecycled()) {
            src.recycle();
        }
        return dst;
    }

    public static String getSignatureMd5() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e394ce002c3bcfe83de32537c5d6258b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e394ce002c3bcfe83de32537c5d6258b");
        }
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, and the bytes of the first signature are
            // hashed. Without init, appContext is null; that failure or any other is caught and
            // turned into "".
            return md5Hex(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 64).signatures[0].toByteArray());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5Hex(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect = AndroidUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5225f4db4b830a23fe4665774eae559b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5225f4db4b830a23fe4665774eae559b");
        }
        try {
            StringBuilder md5StrBuff = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // Each byte is masked to 0-255 and padded to two hex digits, so 0x0A becomes "0a".
                // The 16-byte digest therefore gives 32 lowercase characters.
                if (Integer.toHexString(byteArray[i] & 255).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(byteArray[i] & 255));
                } else {
                    md5StrBuff.append(Integer.toHexString(byteArray[i] & 255));
                }
            }
            return md5StrBuff.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
}
