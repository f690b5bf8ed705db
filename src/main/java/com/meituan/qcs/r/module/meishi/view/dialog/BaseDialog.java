/*
 * Base for this module's dialogs that ties show and dismiss to the lifecycle of an owning
 * Activity. Each constructor first passes its arguments to Dialog, then records the context as
 * owner when it is an Activity. show and dismiss later read that owner back with getOwnerActivity
 * and forward to Dialog only while it is still usable. Every method first asks PatchProxy whether
 * a redirect is registered in changeQuickRedirect; if so, the call goes to
 * PatchProxy.accessDispatch and the rest of that method's body is skipped. Subclasses supply
 * getLayoutId.
 */
package com.meituan.qcs.r.module.meishi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog that records its Activity as owner and refuses to show once that Activity is finishing
 * or destroyed, and to dismiss once it is destroyed.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Patch redirect that PatchProxy consults at the top of each method in this class; it is
     * static, so it is shared by every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseDialog(@NonNull Context context) {
        super(context);
        // Dialog's constructor has already run at this point, so a redirect replaces only the
        // owner binding and not the window setup.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "82c4002a4f442b5f7d0c544304d03fb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "82c4002a4f442b5f7d0c544304d03fb0");
            return;
        }
        // Without this call getOwnerActivity stays null, and show below never displays the dialog.
        bindOwnerActivity(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "6a0bb983b39a5ef9a71ca91d5a5c3894", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "6a0bb983b39a5ef9a71ca91d5a5c3894");
            return;
        }
        bindOwnerActivity(context);
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "15803caabeae8faf20c97cd8e1698d87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "15803caabeae8faf20c97cd8e1698d87");
            return;
        }
        bindOwnerActivity(context);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "896f4fdedb5e8eff5738aea208e41923", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "896f4fdedb5e8eff5738aea208e41923");
            return;
        }
        // Only show while the owner activity is still alive
        Activity ownerActivity = getOwnerActivity();
        // A dialog built from a non-Activity context has no owner, so this check fails and the
        // call does nothing; Activity.isDestroyed needs API level 17 or higher.
        if (ownerActivity != null && !ownerActivity.isFinishing() && !ownerActivity.isDestroyed()) {
            super.show();
            return;
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55f3d68284c24a3db8208c5c92fceb63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55f3d68284c24a3db8208c5c92fceb63");
            return;
        }
        // dismiss is skipped when there is no owner or the owner is destroyed. A finishing owner
        // still dismisses, so the window is not leaked.
        Activity ownerActivity = getOwnerActivity();
        if (ownerActivity != null && !ownerActivity.isDestroyed()) {
            super.dismiss();
            return;
        }
    }

    private void bindOwnerActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "88a3efbfd830d344521b7077dd181b50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "88a3efbfd830d344521b7077dd181b50");
            return;
        }
        // Only an Activity context becomes owner; an application or other context is ignored,
        // which leaves the owner null.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Layout resource id each subclass reports; nothing in this class reads it.
     */
    public abstract int getLayoutId();
}
