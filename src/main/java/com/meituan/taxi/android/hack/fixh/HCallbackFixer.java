package com.meituan.taxi.android.hack.fixh;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds what the main-thread message hook needs: the process's ActivityThread and the callback
 * told of a crash that the hook caught.
 */
public final class HCallbackFixer {
    public static ChangeQuickRedirect quickRedirect;
    private static final HCallbackFixer INSTANCE = new HCallbackFixer();
    /** android.app.ActivityThread.currentActivityThread(), set when the hook is installed. */
    public static Object activityThread;
    public CrashCallback crashCallback;

    private HCallbackFixer() {
    }

    public static HCallbackFixer getInstance() {
        return INSTANCE;
    }

    /** Told of a Throwable that a guarded main-thread message raised: its what and arg1. */
    public interface CrashCallback {
        void onCrash(Throwable th, int what, int arg1);
    }
}
