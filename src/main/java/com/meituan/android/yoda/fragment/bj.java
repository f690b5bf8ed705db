package com.meituan.android.yoda.fragment;

/** Shows the keyboard on the voice page's code field once the call is requested. */
public final class bj implements Runnable {
    private final VoiceFragment.SendVoiceCodeCallback callback;

    private bj(VoiceFragment.SendVoiceCodeCallback callback) {
        this.callback = callback;
    }

    public static Runnable a(VoiceFragment.SendVoiceCodeCallback callback) {
        return new bj(callback);
    }

    @Override
    public void run() {
        VoiceFragment.SendVoiceCodeCallback.showCodeKeyboard(callback);
    }
}
