/*
 * Frame layout that inflates a layout into itself and keeps the ImageView with id icon from it, so
 * callers can swap that icon's image.
 */
package com.meituan.qcs.r.module.login.popup;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.qcs.r.module.login.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FloatingContactView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    private ImageView iconView;

    /**
     * Uses the default layout; the redirect check runs after delegation, so the layout is already
     * inflated by then.
     */
    public FloatingContactView(@NonNull Context context) {
        this(context, R.layout.qcs_floating_contact_view);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "97dd92b26373e09f444fe852f98c26e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "97dd92b26373e09f444fe852f98c26e7");
        }
    }

    /**
     * The layout must contain an ImageView with id icon, otherwise the cast fails; if the redirect
     * takes the call, it returns before inflating, so iconView stays null.
     */
    public FloatingContactView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(layoutId)}, this, patchRedirect, false, "b81781e689f92e5b5619a7bfdc4ebdb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(layoutId)}, this, patchRedirect, false, "b81781e689f92e5b5619a7bfdc4ebdb2");
            return;
        }
        inflate(context, layoutId, this);
        this.iconView = (ImageView) findViewById(R.id.icon);
    }

    /**
     * Does nothing when iconView is null, which happens when the layout has no view with id icon
     * or inflation was skipped.
     */
    public void setImageResource(@DrawableRes int imgResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(imgResId)}, this, patchRedirect, false, "3f1eb66c47d4e582a64a7360a80d38be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(imgResId)}, this, patchRedirect, false, "3f1eb66c47d4e582a64a7360a80d38be");
        } else if (this.iconView != null) {
            this.iconView.setImageResource(imgResId);
        }
    }
}
