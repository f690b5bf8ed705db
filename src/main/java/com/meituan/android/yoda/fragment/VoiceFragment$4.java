package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.RequestCallback;
import com.meituan.android.yoda.data.YodaDataStore;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Outcome of the RequestCodeProcessor started by verifyWithRequestCode. All three paths remove the
 * entry keyed by data from YodaDataStore, even when the activity is gone.
 */
public final class VoiceFragment$4 implements RequestCallback {
    public static ChangeQuickRedirect redirectProxy;
    public final VoiceFragment fragment;

    public VoiceFragment$4(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String data, String code) {
        if (PatchProxy.isSupport(new Object[]{data, code}, this, redirectProxy, false, "7bf4dd693de705e5f9dff391a4ba9abf", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, code}, this, redirectProxy, false, "7bf4dd693de705e5f9dff391a4ba9abf", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        if (!this.fragment.isFinishing()) {
            // Success repeats the call request with the same input.
            VoiceFragment.callRequestVoiceCode(this.fragment);
        }
        YodaDataStore.remove(data);
    }

    @Override
    public final void onTerminate(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, redirectProxy, false, "d12b944eb99f5dbaf743fa1ac3898841", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, redirectProxy, false, "d12b944eb99f5dbaf743fa1ac3898841", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.fragment.hideLoading();
        if (!this.fragment.isFinishing()) {
            // Cancel leaves the user free to request a call again by hand.
            VoiceFragment.callSetSendButtonEnabled(this.fragment, true);
        }
        YodaDataStore.remove(data);
    }

    @Override
    public final void onError(String data, Error info) {
        if (PatchProxy.isSupport(new Object[]{data, info}, this, redirectProxy, false, "27e5cfad1c7687e05c98e77909e9bd04", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, info}, this, redirectProxy, false, "27e5cfad1c7687e05c98e77909e9bd04", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        // On error, progress is hidden only while the activity is valid. Sending is re-enabled
        // unless handleError takes the error.
        if (!this.fragment.isFinishing()) {
            this.fragment.hideLoading();
            if (!this.fragment.handleError(data, info, true)) {
                VoiceFragment.callSetSendButtonEnabled(this.fragment, true);
            }
        }
        YodaDataStore.remove(data);
    }
}
