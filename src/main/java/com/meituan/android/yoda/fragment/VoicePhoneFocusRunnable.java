/*
 * Wraps VoiceFragment.focusPhoneInput for the captured fragment as a Runnable.
 */
package com.meituan.android.yoda.fragment;

/** Puts the voice page's focus on the phone field. */
public final class VoicePhoneFocusRunnable implements Runnable {
    private final VoiceFragment fragment;

    private VoicePhoneFocusRunnable(VoiceFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VoiceFragment fragment) {
        return new VoicePhoneFocusRunnable(fragment);
    }

    @Override
    public void run() {
        // Each run repeats the call, as the runnable holds no state beyond the fragment.
        VoiceFragment.focusPhoneInput(fragment);
    }
}
