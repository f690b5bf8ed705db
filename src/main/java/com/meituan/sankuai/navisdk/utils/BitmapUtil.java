/*
 * Bitmap helpers for compositing and cropping. mergeBitmap draws one image over a copy of another,
 * and cutBitmap crops a region clamped to the source's right and bottom edges. Both return null
 * for a null input bitmap, and both first defer to a PatchProxy patch when one is registered.
 */
package com.meituan.sankuai.navisdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap mergeBitmap(Bitmap frontBitmap, Bitmap backBitmap) {
        Object[] objArr = {frontBitmap, backBitmap};
        ChangeQuickRedirect changeQuickRedirect = BitmapUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "432652baef74dccdb0976397fc7bab6e", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "432652baef74dccdb0976397fc7bab6e");
        }

        if (backBitmap == null || frontBitmap == null) {
            return null;
        }
        // Drawing goes onto a mutable copy, so backBitmap itself is left unchanged and the result
        // has backBitmap's size and config.
        Bitmap bitmap = backBitmap.copy(backBitmap.getConfig(), true);
        Canvas canvas = new Canvas(bitmap);
        Rect bounds = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
        Rect srcRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        // The whole front image is scaled into the back's full bounds, e.g. a 50x50 front over a
        // 200x100 back is stretched to 200x100. A null Paint draws with default settings.
        canvas.drawBitmap(frontBitmap, srcRect, bounds, null);
        return bitmap;
    }

    /**
     * 从指定区域中剪切图片
     * @param rect 剪切区域
     */
    public static Bitmap cutBitmap(Bitmap bitmap, Rect rect) {
        Object[] objArr = {bitmap, rect};
        ChangeQuickRedirect changeQuickRedirect = BitmapUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "60bbfe4ad4fb82608066d08bfb8d5b8f", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "60bbfe4ad4fb82608066d08bfb8d5b8f");
        }

        if (bitmap == null) {
            return null;
        }
        int viewWidth = bitmap.getWidth();
        int viewHeight = bitmap.getHeight();

        int cutWidth = rect.width();
        int cutHeight = rect.height();

        // Width and height are capped at the source space remaining past rect.left, rect.top,
        // e.g. a 300x80 rect at 0,0 on a 200x100 bitmap asks for 200x80 starting there.
        return Bitmap.createBitmap(bitmap, rect.left, rect.top,
                Math.min(cutWidth, viewWidth - rect.left),
                Math.min(cutHeight, viewHeight - rect.top), null, false);
    }
}
