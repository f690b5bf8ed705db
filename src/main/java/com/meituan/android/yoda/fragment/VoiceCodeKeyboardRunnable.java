package com.meituan.android.yoda.fragment;

/** Shows the keyboard on the voice page's code field once the call is requested. */
public final class VoiceCodeKeyboardRunnable implements Runnable {
    private final VoiceFragment$3 callback;

    private VoiceCodeKeyboardRunnable(VoiceFragment$3 callback) {
        this.callback = callback;
    }

    public static Runnable create(VoiceFragment$3 callback) {
        return new VoiceCodeKeyboardRunnable(callback);
    }

    @Override
    public void run() {
        VoiceFragment$3.showCodeKeyboard(callback);
    }
}
