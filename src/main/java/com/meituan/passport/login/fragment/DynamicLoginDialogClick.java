/*
 * Bridges a DialogInterface button press to DynamicAccountLoginFragment.onDialogClick. It passes
 * on the bound fragment, the dialog and the pressed position unchanged.
 */
package com.meituan.passport.login.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginDialogClick implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginDialogClick(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory that defers to an installed Robust patch; otherwise it wraps the given fragment in a
     * new listener.
     */
    public static DialogInterface.OnClickListener create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "5195e715c3b0ad4a840cd386c59ddb7f", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "5195e715c3b0ad4a840cd386c59ddb7f");
        }
        return new DynamicLoginDialogClick(fragment);
    }

    /**
     * The int position is boxed into an Integer only because the Robust hook takes its arguments
     * as an Object array. On the unpatched path, pos reaches onDialogClick as the plain int the
     * dialog reported, with no range check here.
     */
    @Override
    public void onClick(DialogInterface i, int pos) {
        if (PatchProxy.isSupport(new Object[]{i, new Integer(pos)}, this, changeQuickRedirect, false, "da39933e7e71e74847c82eb28e0c4c56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{i, new Integer(pos)}, this, changeQuickRedirect, false, "da39933e7e71e74847c82eb28e0c4c56");
        } else {
            DynamicAccountLoginFragment.onDialogClick(fragment, i, pos);
        }
    }
}
