/*
 * Describes a junction image. Callers read its size from the bitmap when one is attached and
 * otherwise fall back to the stored width and height fields.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviCross {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and read by getBitmap; replacing it at any time changes what getWidth and getHeight
     * report.
     */
    public Bitmap mCrossBitmap;

    private int mWidth;
    private int mHeight;
    private int mPicFormat;

    public Bitmap getBitmap() {
        return this.mCrossBitmap;
    }

    public int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d007d62ed28595e3ae34fd821b903865", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d007d62ed28595e3ae34fd821b903865");
        }
        // When a bitmap is present, its own width wins over mWidth; when mCrossBitmap is null, the
        // stored mWidth is returned instead.
        if (null != this.mCrossBitmap) {
            return this.mCrossBitmap.getWidth();
        }
        return mWidth;
    }

    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b224d178261579234394ed874a0b0ac5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b224d178261579234394ed874a0b0ac5");
        }
        // Same rule as getWidth: the bitmap's height takes precedence over mHeight.
        if (null != this.mCrossBitmap) {
            return this.mCrossBitmap.getHeight();
        }
        return mHeight;
    }

    public int getPicFormat() {
        return 1;
    }
}
