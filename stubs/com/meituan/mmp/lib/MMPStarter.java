package com.meituan.mmp.lib;

import android.content.Context;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Stand-in for the MMP mini-program SDK's starter. The engine is not rebuilt: starting it only
 * completes the environment's set-up, as the SDK does before its first container opens.
 */
public final class MMPStarter {
    private MMPStarter() {
    }

    public static void start(Context context) {
        MMPEnvHelper.ensureFullInited();
    }
}
