package com.meituan.android.yoda.fragment;

import android.view.View;

/** The voice page's other-way entry: takes the focus off the inputs. */
public final class bd implements View.OnClickListener {
    private final VoiceFragment fragment;

    private bd(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener a(VoiceFragment fragment) {
        return new bd(fragment);
    }

    @Override
    public void onClick(View v) {
        VoiceFragment.clearInputFocus(fragment);
    }
}
