/*
 * Wraps an input method manager and an edit text in a Runnable, so that the keyboard-hiding step
 * in Utils can be posted and run later. Each method first checks the shared static redirector.
 * When PatchProxy reports support, the dispatched call replaces the method's own body.
 */
package com.meituan.passport.utils;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HideKeyboardRunnable implements Runnable {
    public static ChangeQuickRedirect redirector;
    private final InputMethodManager imm;
    private final EditText editText;

    public HideKeyboardRunnable(InputMethodManager imm, final EditText editText) {
        this.imm = imm;
        this.editText = editText;
    }

    /**
     * Factory for this Runnable. If the patch dispatch supports this call, the Runnable it returns
     * is used instead of a new instance.
     */
    public static Runnable create(final InputMethodManager imm, final EditText editText) {
        Object[] objArr = {imm, editText};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7f5828eda04f9b6fca6df9488c787be1", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7f5828eda04f9b6fca6df9488c787be1");
        }
        return new HideKeyboardRunnable(imm, editText);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2739e97f6c1a49751ffb2fca9b0835ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2739e97f6c1a49751ffb2fca9b0835ec");
        } else {
            // Reached only when no patch handles run(). Both stored fields are passed as given at
            // construction.
            Utils.hideKeyboard(imm, editText);
        }
    }
}
