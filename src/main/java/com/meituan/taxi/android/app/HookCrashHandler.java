package com.meituan.taxi.android.app;

import com.meituan.taxi.android.hack.fixh.HCallbackFixer;

/**
 * The crash callback of the main-thread hook: each caught crash is logged by MApplication.logCrash.
 */
final class HookCrashHandler {

    private HookCrashHandler() {
    }

    static HCallbackFixer.CrashCallback create() {
        return MApplication::logCrash;
    }
}
