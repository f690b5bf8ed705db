package com.meituan.android.yoda.fragment;

import android.view.View;

/** The voice page's call dialog, declined. */
public final class bh implements View.OnClickListener {
    private final VoiceFragment fragment;

    private bh(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener a(VoiceFragment fragment) {
        return new bh(fragment);
    }

    @Override
    public void onClick(View v) {
        VoiceFragment.dismissConfirmDialog(fragment, v);
    }
}
