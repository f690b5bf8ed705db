package com.meituan.android.yoda.fragment;

import android.os.Bundle;

import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the verify call sent by requestTradeNumber. Every path hides the progress.
 */
public final class TradeNumberFragment$4 implements ActionCallback {
    public static ChangeQuickRedirect patchRedirect;
    public final TradeNumberFragment fragment;

    public TradeNumberFragment$4(TradeNumberFragment tradeNumberFragment) {
        this.fragment = tradeNumberFragment;
    }

    @Override
    public final void onNextVerify(String requestId, int type, Bundle result) {
        if (PatchProxy.isSupport(new Object[]{requestId, Integer.valueOf(type), result}, this,
                patchRedirect, false,
                "6ff44e40678e74e690d012eb2698b81d",
                4611686018427387904L,
                new Class[]{String.class, Integer.TYPE, Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestId, Integer.valueOf(type), result}, this,
                    patchRedirect, false,
                    "6ff44e40678e74e690d012eb2698b81d",
                    new Class[]{String.class, Integer.TYPE, Bundle.class},
                    Void.TYPE);
            return;
        }
        fragment.hideLoading();
        if (fragment.callback != null) {
            // Forwards to the host only when a callback is set. The button is re-enabled either
            // way.
            fragment.callback.onNextVerify(requestId, type, result);
        }
        TradeNumberFragment.setVerifyEnabled(fragment, true);
    }

    @Override
    public final void onFailure(String requestId, Error error) {
        if (PatchProxy.isSupport(new Object[]{requestId, error}, this,
                patchRedirect, false,
                "539ed1c9080adeb7215c91ed78e78acd",
                4611686018427387904L,
                new Class[]{String.class, Error.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestId, error}, this,
                    patchRedirect, false,
                    "539ed1c9080adeb7215c91ed78e78acd",
                    new Class[]{String.class, Error.class},
                    Void.TYPE);
            return;
        }
        fragment.hideLoading();
        // handleError returns true when the page should finish, and then nothing more is done
        // here.
        boolean needFinish = fragment.handleError(requestId, error, true);
        if (!needFinish) {
            BaseEditText editText = TradeNumberFragment.getEditText(fragment);
            // Clearing fires the watcher, which disables verify. The enable call must come after
            // this line, otherwise the button would stay disabled.
            editText.setText("");
            TradeNumberFragment.setVerifyEnabled(fragment, true);
        }
    }

    @Override
    public final void onSuccess(String requestId, String bussId) {
        if (PatchProxy.isSupport(new Object[]{requestId, bussId}, this,
                patchRedirect, false,
                "bf4454bb736d69fb12a2066918689868",
                4611686018427387904L,
                new Class[]{String.class, String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestId, bussId}, this,
                    patchRedirect, false,
                    "bf4454bb736d69fb12a2066918689868",
                    new Class[]{String.class, String.class},
                    Void.TYPE);
            return;
        }
        // Unlike the other outcomes, this path does not re-enable the verify button.
        fragment.hideLoading();
        if (fragment.callback != null) {
            fragment.callback.onSuccess(requestId, bussId);
        }
    }

    @Override
    public final void onCancel(String requestId) {
        if (PatchProxy.isSupport(new Object[]{requestId}, this,
                patchRedirect, false,
                "ee11e46b11820535748bb9c4b342eed9",
                4611686018427387904L,
                new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestId}, this,
                    patchRedirect, false,
                    "ee11e46b11820535748bb9c4b342eed9",
                    new Class[]{String.class},
                    Void.TYPE);
            return;
        }
        fragment.hideLoading();
        // After a cancel the user can submit again without retyping the number.
        TradeNumberFragment.setVerifyEnabled(fragment, true);
    }

    @Override
    public final void onAction(String requestId, int type, Bundle result) {
        if (PatchProxy.isSupport(new Object[]{requestId, Integer.valueOf(type), result}, this,
                patchRedirect, false,
                "019ae39fd0126ecdd4ed86eee77ff17f",
                4611686018427387904L,
                new Class[]{String.class, Integer.TYPE, Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestId, Integer.valueOf(type), result}, this,
                    patchRedirect, false,
                    "019ae39fd0126ecdd4ed86eee77ff17f",
                    new Class[]{String.class, Integer.TYPE, Bundle.class},
                    Void.TYPE);
            return;
        }
        fragment.hideLoading();
        if (fragment.callback != null) {
            fragment.callback.onAction(requestId, type, result);
        }
        TradeNumberFragment.setVerifyEnabled(fragment, true);
    }
}
