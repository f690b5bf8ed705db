package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ValueListener;

/** The voice page's countdown tick. */
public final class bf implements ValueListener<String> {
    private final VoiceFragment fragment;

    private bf(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueListener<String> a(VoiceFragment fragment) {
        return new bf(fragment);
    }

    @Override
    public void onEvent(String text) {
        VoiceFragment.onCountDownTick(fragment, text);
    }
}
