/*
 * Converts between encoded image bytes, Bitmap and Drawable. The bytes-to-drawable path decodes
 * with BitmapFactory and wraps the result in a BitmapDrawable. The drawable-to-bytes path draws
 * the drawable into a Bitmap when needed and encodes it as PNG. Null input, and for byte arrays
 * empty input, yields null, and the combined methods reuse the single-step ones so these rules
 * carry through.
 */
package com.dianping.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static byte[] toPngBytes(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "702db35667ae9edcf48dce2be09837f3", 4611686018427387904L)) {
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output; the whole
            // encoded image is buffered in memory before the array is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        }
        return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "702db35667ae9edcf48dce2be09837f3");
    }

    public static Drawable bytesToDrawable(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6ac2b29308f3aab717c6b34e9f7df7f8", 4611686018427387904L)) {
            if (data == null || data.length == 0) {
                return null;
            }
            Bitmap bitmap = bytesToBitmap(data);
            // Undecodable bytes give a null bitmap, which is passed on as null rather than
            // wrapped.
            return bitmap == null ? null : bitmapToDrawable(bitmap);
        }
        return (Drawable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6ac2b29308f3aab717c6b34e9f7df7f8");
    }

    public static Bitmap bytesToBitmap(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "786a205e2ce95cf8ba147784d1fe7be2", 4611686018427387904L)) {
            if (data == null || data.length == 0) {
                return null;
            }
            // BitmapFactory.decodeByteArray returns null when the bytes are not a supported image
            // format.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "786a205e2ce95cf8ba147784d1fe7be2");
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d2eb6bb1dc3861fc9ddd2da6ea65367b", 4611686018427387904L)) {
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable) {
                // Returns the drawable's own bitmap instance, so editing or recycling the result
                // affects the drawable too.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Other drawables are drawn at their intrinsic size in ARGB_8888 at 4 bytes per pixel;
            // for example, a 48x48 drawable needs 9216 bytes.
            Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            // Bounds are set before draw() so the drawable fills the whole new bitmap instead of
            // drawing into its previous bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return createBitmap;
        }
        return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d2eb6bb1dc3861fc9ddd2da6ea65367b");
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Uses the system Resources, so the drawable takes its density from the system display
        // metrics, not from any app configuration.
        return !PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b0177a639456e4898ddca1d2ae217234", 4611686018427387904L) ? new BitmapDrawable(Resources.getSystem(), bitmap) : (Drawable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b0177a639456e4898ddca1d2ae217234");
    }

    public static byte[] drawableToPngBytes(Drawable drawable) {
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a755a417e3661f9e6cb5792dc996daed", 4611686018427387904L)) {
            if (drawable == null) {
                return null;
            }
            // A BitmapDrawable is encoded from its existing bitmap; any other drawable is drawn
            // into a new bitmap first.
            return toPngBytes(drawableToBitmap(drawable));
        }
        return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a755a417e3661f9e6cb5792dc996daed");
    }
}
