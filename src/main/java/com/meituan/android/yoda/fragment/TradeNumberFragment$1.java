package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps the clear icon and the verify button in step with whether the input is empty.
 */
public final class TradeNumberFragment$1 implements TextWatcher {
    public static ChangeQuickRedirect patchRedirect;
    public final TradeNumberFragment fragment;

    public TradeNumberFragment$1(TradeNumberFragment tradeNumberFragment) {
        this.fragment = tradeNumberFragment;
    }

    /**
     * This method is called to notify you that, within <code>s</code>,
     * the <code>count</code> characters beginning at <code>start</code>
     * have just replaced old text that had length <code>before</code>.
     * It is an error to attempt to make changes to <code>s</code> from
     * this callback.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * This method is called to notify you that, within <code>s</code>,
     * the <code>count</code> characters beginning at <code>start</code>
     * are about to be replaced by new text with length <code>after</code>.
     * It is an error to attempt to make changes to <code>s</code> from
     * this callback.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // If a patched implementation is present, it runs instead and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false,
                "c0cf3be81bb0e121ddc98e3bc511fafd",
                4611686018427387904L,
                new Class[]{Editable.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this,
                    patchRedirect, false,
                    "c0cf3be81bb0e121ddc98e3bc511fafd",
                    new Class[]{Editable.class},
                    Void.TYPE);
            return;
        }
        // Emptiness is the only check. Any single character shows the clear icon and enables
        // verify, and an empty field hides the icon and disables verify.
        boolean isEmpty = (s.length() <= 0);
        View clearView = TradeNumberFragment.getClearView(fragment);
        clearView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        TradeNumberFragment.setVerifyEnabled(fragment, !isEmpty);
    }
}
