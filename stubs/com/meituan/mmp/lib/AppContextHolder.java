package com.meituan.mmp.lib;

import android.content.Context;

import com.meituan.mmp.main.MMPEnvHelper;

/** Stand-in for the MMP SDK's application context holder: the context that the SDK's environment keeps. */
public final class AppContextHolder {

    private AppContextHolder() {
    }

    public static Context getContext() {
        return MMPEnvHelper.getContext();
    }
}
