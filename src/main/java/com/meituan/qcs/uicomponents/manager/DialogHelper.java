/*
 * Keeps one process-wide DialogHelper holding a single DialogCallback, so one part of the app can
 * register a hook that other code later fetches when a dialog is shown. The instance is built by
 * the nested holder class on first access, so JVM class initialisation gives lazy, one-time
 * creation without locking.
 */
package com.meituan.qcs.uicomponents.manager;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link android.app.Dialog} 对象的管理器，用于定制部分引用 QCS UI Component 的 App
 * 弹框展示时的一些行为。
 */
public class DialogHelper {
    public static ChangeQuickRedirect quickRedirect;

    public interface DialogCallback {
        void onDialogShown(Dialog dialog);
    }

    /**
     * Only one callback is kept: setListener replaces any earlier one, null clears it, and
     * getListener returns null until something is set.
     */
    private DialogCallback listener;

    private DialogHelper() {
    }

    private static class DialogHelperHolder {
        public static ChangeQuickRedirect quickRedirect;
        private static final DialogHelper instance = new DialogHelper();

        public DialogHelperHolder() {
        }

        public static DialogHelper getInstance() {
            return instance;
        }
    }

    public static DialogHelper getInstance() {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // holder is not touched.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f789ac25ad9fe7cc74d9cf238888e075", 4611686018427387904L)) {
            return (DialogHelper) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f789ac25ad9fe7cc74d9cf238888e075");
        }
        return DialogHelperHolder.getInstance();
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public DialogCallback getListener() {
        return listener;
    }
}
