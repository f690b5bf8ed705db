package com.meituan.android.yoda.fragment;

import android.view.View;

/** Sets up the voice page's views once the page is laid out. */
public final class VoiceInitViewsRunnable implements Runnable {
    private final VoiceFragment fragment;
    private final View view;

    private VoiceInitViewsRunnable(VoiceFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static Runnable create(VoiceFragment fragment, View view) {
        return new VoiceInitViewsRunnable(fragment, view);
    }

    @Override
    public void run() {
        VoiceFragment.initViews(fragment, view);
    }
}
