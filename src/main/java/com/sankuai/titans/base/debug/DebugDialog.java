/*
 * Base dialog for the debug screens. When built from just a Context it applies a fixed theme. Each
 * time the dialog starts, it stretches the window to the full screen width. Subclasses build their
 * own content in onCreate and inherit this sizing.
 */
package com.sankuai.titans.base.debug;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.base.R;

public class DebugDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates to the two-argument constructor with R.style.CustomDialogTheme, so every dialog
     * built this way shares that theme.
     */
    public DebugDialog(@NonNull Context context) {
        this(context, R.style.CustomDialogTheme);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e29f92c78d89e6308742cd5c36d07c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e29f92c78d89e6308742cd5c36d07c3");
        }
    }

    /**
     * Passes the theme resource id straight to Dialog; subclasses that need a different theme use
     * this form.
     */
    public DebugDialog(@NonNull Context context, int i) {
        super(context, i);
        Object[] objArr = {context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35b474d490043bbd4e2e5c15976ddff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35b474d490043bbd4e2e5c15976ddff7");
        }
    }

    @Override // android.app.Dialog
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96eee99d7121d28db920f4cf4e903381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96eee99d7121d28db920f4cf4e903381");
            return;
        }
        super.onStart();
        Window window = getWindow();
        // getWindow can return null, and in that case the width is left as it is.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Applied after super.onStart so the dialog spans the screen width, and the height
            // stays as the theme gives it.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Writing the attributes back is what makes the window apply the new width.
            window.setAttributes(attributes);
        }
    }
}
