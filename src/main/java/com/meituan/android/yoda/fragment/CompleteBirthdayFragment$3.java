package com.meituan.android.yoda.fragment;

import android.os.Bundle;

import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Outcomes of the birthday verify request. Each one first hides the loading indicator.
 */
public final class CompleteBirthdayFragment$3 implements ActionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteBirthdayFragment fragment;

    public CompleteBirthdayFragment$3(CompleteBirthdayFragment completeBirthdayFragment) {
        this.fragment = completeBirthdayFragment;
    }

    @Override
    public final void onNextVerify(String str, int i, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), bundle}, this, changeQuickRedirect, false, "67837fbb85475cebddf6557991bf3359", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i), bundle}, this, changeQuickRedirect, false, "67837fbb85475cebddf6557991bf3359", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        // callback may be null, in which case the outcome is not forwarded.
        if (this.fragment.callback != null) {
            this.fragment.callback.onNextVerify(str, i, bundle);
        }
        // Input is unlocked only after the outcome has been passed on.
        CompleteBirthdayFragment.enableInput(this.fragment, true);
    }

    @Override
    public final void onAction(String str, int i, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), bundle}, this, changeQuickRedirect, false, "44e2fd910768fb000a1035f6cc8f1e65", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i), bundle}, this, changeQuickRedirect, false, "44e2fd910768fb000a1035f6cc8f1e65", new Class[]{String.class, Integer.TYPE, Bundle.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        if (this.fragment.callback != null) {
            this.fragment.callback.onAction(str, i, bundle);
        }
        CompleteBirthdayFragment.enableInput(this.fragment, true);
    }

    @Override
    public final void onSuccess(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "c5f753268e35fb0e28a844aaa8b5d575", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "c5f753268e35fb0e28a844aaa8b5d575", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        if (this.fragment.callback != null) {
            this.fragment.callback.onSuccess(str, str2);
        }
    }

    @Override
    public final void onCancel(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "503a4d4f2cae2f275ac67055d95e5286", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "503a4d4f2cae2f275ac67055d95e5286", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        // A cancel just unlocks the page; nothing is forwarded.
        CompleteBirthdayFragment.enableInput(this.fragment, true);
    }

    @Override
    public final void onFailure(String str, Error error) {
        if (PatchProxy.isSupport(new Object[]{str, error}, this, changeQuickRedirect, false, "dcaf573d5b649ce42eee045a776729fb", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, error}, this, changeQuickRedirect, false, "dcaf573d5b649ce42eee045a776729fb", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        // Only when handleError returns false is the page reset for another try.
        if (!this.fragment.handleError(str, error, true)) {
            // Input is unlocked before the text is cleared, so the watcher sees no lock and then
            // hides clear and disables next for the empty field.
            CompleteBirthdayFragment.enableInput(this.fragment, true);
            CompleteBirthdayFragment.getEditText(this.fragment).setText("");
        }
    }
}
