/*
 * Forwards the countdown-end event, which carries no value, to VoiceFragment.onCountDownFinish for
 * the fragment captured at creation.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.SimpleListener;

/** The voice page's countdown end. */
public final class VoiceCountDownFinishListener implements SimpleListener {
    private final VoiceFragment fragment;

    private VoiceCountDownFinishListener(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so outside this class instances come only from this factory,
     * typed as SimpleListener.
     */
    public static SimpleListener create(VoiceFragment fragment) {
        return new VoiceCountDownFinishListener(fragment);
    }

    @Override
    public void onEvent() {
        VoiceFragment.onCountDownFinish(fragment);
    }
}
