package com.meituan.android.yoda.fragment;

import android.view.View;

/** The voice page's click listener: hands each tap to the page. */
public final class VoiceClickListener implements View.OnClickListener {
    private final VoiceFragment fragment;

    private VoiceClickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(VoiceFragment fragment) {
        return new VoiceClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        VoiceFragment.handleClick(fragment, v);
    }
}
