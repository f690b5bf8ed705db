package com.meituan.android.yoda.fragment;

import android.view.View;

/** The voice page's call dialog, accepted. */
public final class bi implements View.OnClickListener {
    private final VoiceFragment fragment;

    private bi(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener a(VoiceFragment fragment) {
        return new bi(fragment);
    }

    @Override
    public void onClick(View v) {
        VoiceFragment.confirmVoiceCall(fragment, v);
    }
}
