/*
 * Image view that tracks whether it can start loading a remote image, which needs a non-empty
 * source URL, an ImageLoader and a positive measured width and height. The two setters and
 * onMeasure each record their piece and then re-check all four conditions, so the ready flag turns
 * true on whichever call supplies the last missing piece, in any order. Nothing shown sets ready
 * back to false.
 */
package com.meituan.android.base.ui.widget;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtNetImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageLoader imageLoader;
    private String imageSrcUrl;
    /**
     * Last usable measured size; stays 0 until a measure pass yields an AT_MOST or EXACTLY size in
     * at least one direction.
     */
    private int width;
    private int height;
    private boolean ready;

    /**
     * Same test as the end of onMeasure, so a setter called after measurement can still mark the
     * view ready.
     */
    private void refreshReadyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54742d09d6a39ee7859871e6fa440f28", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54742d09d6a39ee7859871e6fa440f28", new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(this.imageSrcUrl) && this.imageLoader != null && this.width > 0 && this.height > 0) {
            this.ready = true;
        }
    }

    public interface ImageLoader {

    }

    @Override
    public void onMeasure(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "4b332b2cd788cc1a7e59540aa973f6d6", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "4b332b2cd788cc1a7e59540aa973f6d6", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(i, i2);
        int mode = View.MeasureSpec.getMode(i);
        int mode2 = View.MeasureSpec.getMode(i2);
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        // Only AT_MOST and EXACTLY specs give a usable size; UNSPECIFIED counts as 0
        int max = (mode == Integer.MIN_VALUE || mode == 1073741824) ? Math.max(size, 0) : 0;
        int max2 = (mode2 == Integer.MIN_VALUE || mode2 == 1073741824) ? Math.max(size2, 0) : 0;
        // A missing dimension falls back to the other one
        if (!(max == 0 && max2 == 0)) {
            if (max == 0) {
                max = max2;
            }
            this.width = max;
            if (max2 == 0) {
                max2 = max;
            }
            this.height = max2;
        }
        // Readiness is checked here too because the size may arrive after the URL and loader were
        // set; the !ready test skips rewriting the flag once it is already true.
        if (!TextUtils.isEmpty(this.imageSrcUrl) && this.imageLoader != null && !this.ready && this.width > 0 && this.height > 0) {
            this.ready = true;
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {
        if (PatchProxy.isSupport(new Object[]{imageLoader}, this, changeQuickRedirect, false, "6fc560177fd5967dffd35e8046f2281a", 4611686018427387904L, new Class[]{ImageLoader.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageLoader}, this, changeQuickRedirect, false, "6fc560177fd5967dffd35e8046f2281a", new Class[]{ImageLoader.class}, Void.TYPE);
            return;
        }
        this.imageLoader = imageLoader;
        refreshReadyState();
    }

    public void setImageSrcUrl(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "5a81730ed8095a852913ca7628032174", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "5a81730ed8095a852913ca7628032174", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.imageSrcUrl = str;
        refreshReadyState();
    }

    protected MtNetImageView() {
        super(null);
    }
}
