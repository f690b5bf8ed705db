/*
 * Passes each countdown tick's text unchanged to VoiceFragment.onCountDownTick, together with the
 * fragment captured at creation.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ValueListener;

/** The voice page's countdown tick. */
public final class VoiceCountDownTickListener implements ValueListener<String> {
    private final VoiceFragment fragment;

    private VoiceCountDownTickListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * With the constructor private, this factory is the only way in from outside, and callers see
     * just a ValueListener of String.
     */
    public static ValueListener<String> create(VoiceFragment fragment) {
        return new VoiceCountDownTickListener(fragment);
    }

    @Override
    public void onEvent(String text) {
        VoiceFragment.onCountDownTick(fragment, text);
    }
}
