/*
 * Supplies one shared PassportEditText.TextValidator whose check delegates to
 * InputNewPassportFragment.isInputValid. The rule therefore lives in the fragment, and the
 * validator holds no per-field state.
 */
package com.meituan.passport.retrieve.fragment;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewPassportTextValidator implements PassportEditText.TextValidator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load. getInstance always returns this same object, which is
     * shareable because it has no instance fields.
     */
    private static final NewPassportTextValidator INSTANCE = new NewPassportTextValidator();

    public static PassportEditText.TextValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isValid(final Editable editable) {
        Object[] objArr = {editable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirected result arrives as a Boolean and is unboxed. Otherwise the editable is
        // passed through unchanged.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "673beeb521c9ccf9dc63e35d09d75b8d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "673beeb521c9ccf9dc63e35d09d75b8d")).booleanValue();
        }
        return InputNewPassportFragment.isInputValid(editable);
    }
}
