/*
 * Turns a route icon bitmap into a Drawable 39 dp high whose width keeps the source aspect ratio,
 * drawn over a solid background colour. The static init must run first to store the application
 * context that toDrawable needs for resources. getIconDrawable then computes the target size,
 * scaleBitmap draws the source into a fresh bitmap, and toDrawable wraps the result.
 */
package com.meituan.qcs.android.navi.tencent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.qcs.android.navi.base.util.AndroidUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 线路图标保持高度不变，宽度按比例缩放
 */
public class RouteIconRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Target icon height in dp; the width is derived from it and the source aspect ratio.
     */
    private static final int ICON_SIZE_DP = 39;

    /**
     * Shared by all instances and set only by init. Calling getIconDrawable before init makes
     * toDrawable fail with a NullPointerException.
     */
    private static Context appContext;

    /**
     * Source and destination rectangles are reused by scaleBitmap, so each call allocates only the
     * new bitmap.
     */
    private Rect bounds;
    private RectF destRect;

    private int index;

    public RouteIconRenderer() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RouteIconRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d23abcb5250864b14ee45d1ea4f4eb97",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d23abcb5250864b14ee45d1ea4f4eb97");
            return;
        }
        bounds = new Rect();
        destRect = new RectF();
        index = 0;
    }

    public static void init(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = RouteIconRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "d2ce9957bf236395fe08854ca5e0a2d1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "d2ce9957bf236395fe08854ca5e0a2d1");
            return;
        }
        // The application context is kept instead of the caller's, so this static field does not
        // hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    public Drawable getIconDrawable(Bitmap bitmap) {
        Object[] os = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = RouteIconRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "03355a141d034d9e808eea75d7be4537",
                4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "03355a141d034d9e808eea75d7be4537");
        }
        // The pixel height from dpToPx is truncated to an int.
        int iconSize = (int) AndroidUtils.dpToPx(ICON_SIZE_DP);
        // Float division keeps the ratio, and the cast truncates any fraction. For example, a
        // 60x30 source with iconSize 78 gives 78 / 30 * 60 = 156, so the icon becomes 156x78.
        int newWidth = (int) ((float) iconSize / bitmap.getHeight() * bitmap.getWidth());
        return toDrawable(scaleBitmap(bitmap, newWidth, iconSize));
    }

    private Drawable toDrawable(Bitmap bitmap) {
        Object[] os = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = RouteIconRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b89dbaf9294d1e95c712485e970df6a0",
                4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "b89dbaf9294d1e95c712485e970df6a0");
        }
        // Uses application resources, so the drawable takes the app's display density.
        return new BitmapDrawable(appContext.getResources(), bitmap);
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Object[] os = {bitmap, new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect = RouteIconRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b25f1c478830861f9c7d0142e5b0d477",
                4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "b25f1c478830861f9c7d0142e5b0d477");
        }
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Fills the whole new bitmap first, so transparent parts of the source show this colour
        // instead of staying see-through.
        canvas.drawColor(Color.parseColor("#2474FF"));
        // The whole source is mapped onto the whole target. Because the width came from the aspect
        // ratio, the image scales evenly apart from truncation. No Paint is given, so the default
        // drawing is used.
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        destRect.set(0, 0, width, height);
        canvas.drawBitmap(bitmap, bounds, destRect, null);
        return newBitmap;
    }

}
