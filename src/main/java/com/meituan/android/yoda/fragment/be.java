package com.meituan.android.yoda.fragment;

/** Puts the voice page's focus on the phone field. */
public final class be implements Runnable {
    private final VoiceFragment fragment;

    private be(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable a(VoiceFragment fragment) {
        return new be(fragment);
    }

    @Override
    public void run() {
        VoiceFragment.focusPhoneInput(fragment);
    }
}
