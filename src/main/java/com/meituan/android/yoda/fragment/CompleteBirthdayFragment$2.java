package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Result of loading the page info. Only errors are acted on.
 */
public final class CompleteBirthdayFragment$2 implements ResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteBirthdayFragment fragment;

    public CompleteBirthdayFragment$2(CompleteBirthdayFragment completeBirthdayFragment) {
        this.fragment = completeBirthdayFragment;
    }

    @Override
    public final void onSuccess(String str, @NonNull Object obj) {
    }

    @Override
    public final void onError(String str, @NonNull Error error) {
        if (PatchProxy.isSupport(new Object[]{str, error}, this, changeQuickRedirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, error}, this, changeQuickRedirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301", new Class[]{String.class, Error.class}, Void.TYPE);
        } else {
            // Load errors go to the fragment's shared error handler.
            this.fragment.handleError(str, error, false);
        }
    }
}
