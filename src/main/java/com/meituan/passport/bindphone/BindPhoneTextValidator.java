/*
 * Supplies one shared TextValidator that judges PassportEditText input by delegating to
 * BindPhoneActivity.isInputValid. The static initializer builds the instance, so getInstance
 * always returns the same object.
 */
package com.meituan.passport.bindphone;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BindPhoneTextValidator
implements PassportEditText.TextValidator {
    public static ChangeQuickRedirect redirect;
    /**
     * Holds no per-field state, so one instance serves every edit text that uses it.
     */
    private static final BindPhoneTextValidator INSTANCE;

    public static PassportEditText.TextValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean validate(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, redirect, false, "e1e28c49535178d11e0790582db10b9e", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{editable}, this, redirect, false, "e1e28c49535178d11e0790582db10b9e");
        }
        return BindPhoneActivity.isInputValid(editable);
    }

    static {
        INSTANCE = new BindPhoneTextValidator();
    }
}
