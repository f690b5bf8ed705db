/*
 * Base class for the debug panels. It opens each panel with the CustomDialogTheme style unless
 * another theme is given, and widens the window to the full screen width every time the dialog
 * starts. DebugMainDialog, DebugUrlDialog and OfflineListDialog extend it and only add their own
 * content.
 */
package com.sankuai.meituan.android.knb.debug;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;

public class BaseDebugDialog extends Dialog {

    /**
     * Checked at the start of each method: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch handles it, and in the non-constructor methods the normal body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates to the two-argument constructor so every panel built this way gets the same dialog
     * theme.
     */
    public BaseDebugDialog(@NonNull Context context) {
        this(context, R.style.CustomDialogTheme);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "87b840076224333269b07d881bede1d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "87b840076224333269b07d881bede1d1");
        }
    }

    public BaseDebugDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "3f5e03255219caed9e1eb8c02de09eda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this, changeQuickRedirect, false, "3f5e03255219caed9e1eb8c02de09eda");
        }
    }

    /**
     * Runs after super.onStart so that only the width of the window's existing attributes is
     * replaced. The height and the other attributes stay as the theme and layout set them. The
     * null check skips the resize if no window is returned.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e91993ff38cdba7069afea6457745e32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e91993ff38cdba7069afea6457745e32");
            return;
        }
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
