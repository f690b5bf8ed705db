package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Watches the code field. The clear icon shows only while text is present, and the verify button
 * is refreshed on every change.
 */
public final class VoiceFragment$2 implements TextWatcher {
    public static ChangeQuickRedirect redirectProxy;
    public final VoiceFragment fragment;

    public VoiceFragment$2(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, redirectProxy, false, "be7a27daea46e49fe85c60990bfd7c1c", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, redirectProxy, false, "be7a27daea46e49fe85c60990bfd7c1c", new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(editable.toString())) {
            VoiceFragment.getClearCodeView(this.fragment).setVisibility(0);
        } else {
            VoiceFragment.getClearCodeView(this.fragment).setVisibility(8);
        }
        VoiceFragment.callUpdateVerifyButtonState(this.fragment);
    }
}
