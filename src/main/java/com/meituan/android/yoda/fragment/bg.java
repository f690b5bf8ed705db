package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.SimpleListener;

/** The voice page's countdown end. */
public final class bg implements SimpleListener {
    private final VoiceFragment fragment;

    private bg(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static SimpleListener a(VoiceFragment fragment) {
        return new bg(fragment);
    }

    @Override
    public void onEvent() {
        VoiceFragment.onCountDownFinish(fragment);
    }
}
