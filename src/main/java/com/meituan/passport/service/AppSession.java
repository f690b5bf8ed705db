package com.meituan.passport.service;

import com.meituan.passport.basemodule.ModuleBuildConfig;

/**
 * The passport's session values that its web pages are tagged with.
 */
public final class AppSession {

    AppSession() {
    }

    /** The passport module's version, the pages' utm_term. */
    public int getUtmTerm() {
        return ModuleBuildConfig.versionCode;
    }
}
