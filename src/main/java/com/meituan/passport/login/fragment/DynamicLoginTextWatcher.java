/*
 * Receives text changes from a PassportEditText and passes the Editable to
 * DynamicAccountLoginFragment.onTextChanged. The fragment can then react to each edit without
 * implementing the listener itself.
 */
package com.meituan.passport.login.fragment;

import android.text.Editable;

import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginTextWatcher implements PassportEditText.TextChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final DynamicAccountLoginFragment fragment;

    public DynamicLoginTextWatcher(DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory behind the Robust hook; without a patch it wraps the fragment in a new watcher.
     */
    public static PassportEditText.TextChangeListener create(DynamicAccountLoginFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "059e8748400c1d3226f73eae9fac2fba", 4611686018427387904L)) {
            return (PassportEditText.TextChangeListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "059e8748400c1d3226f73eae9fac2fba");
        }
        return new DynamicLoginTextWatcher(fragment);
    }

    /**
     * Runs for each change the edit text reports. The Editable is passed on as received, and an
     * installed Robust patch replaces the forwarding entirely.
     */
    @Override
    public void onTextChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, "c8871708b9cedc754caa3c903a5e455e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, "c8871708b9cedc754caa3c903a5e455e");
        } else {
            DynamicAccountLoginFragment.onTextChanged(fragment, editable);
        }
    }
}
