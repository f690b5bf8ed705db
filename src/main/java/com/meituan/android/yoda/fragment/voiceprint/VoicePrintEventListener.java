/*
 * Shared, stateless ErrorCallback whose onEvent only writes a debug log through
 * VoicePrintSubFragment1.logEvent. VoicePrintSubFragment1 passes this single instance to
 * setupViewEvent.
 */
package com.meituan.android.yoda.fragment.voiceprint;

import com.meituan.android.yoda.interfaces.ErrorCallback;

public final class VoicePrintEventListener implements ErrorCallback {

    private static final VoicePrintEventListener INSTANCE = new VoicePrintEventListener();

    public static ErrorCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onEvent() {
        VoicePrintSubFragment1.logEvent();
    }
}
