package com.meituan.android.yoda.fragment;

/** Shows the keyboard on the voice page's code field once the call is requested. */
public final class VoiceCodeKeyboardRunnable implements Runnable {
    private final VoiceFragment.SendVoiceCodeCallback callback;

    private VoiceCodeKeyboardRunnable(VoiceFragment.SendVoiceCodeCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(VoiceFragment.SendVoiceCodeCallback callback) {
        return new VoiceCodeKeyboardRunnable(callback);
    }

    @Override
    public void run() {
        VoiceFragment.SendVoiceCodeCallback.showCodeKeyboard(callback);
    }
}
