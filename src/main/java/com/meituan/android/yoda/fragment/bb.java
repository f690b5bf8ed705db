package com.meituan.android.yoda.fragment;

import android.view.View;

/** The voice page's click listener: hands each tap to the page. */
public final class bb implements View.OnClickListener {
    private final VoiceFragment fragment;

    private bb(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener a(VoiceFragment fragment) {
        return new bb(fragment);
    }

    @Override
    public void onClick(View v) {
        VoiceFragment.handleClick(fragment, v);
    }
}
