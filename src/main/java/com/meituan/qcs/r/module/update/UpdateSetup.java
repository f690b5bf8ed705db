package com.meituan.qcs.r.module.update;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.update.config.IConfigInfo;

/**
 * The update module's start in the legacy shell's form: the host's app key, download folder and
 * extra check information are kept for the update checks.
 */
public final class UpdateSetup {
    private static volatile IConfigInfo configInfo;

    private UpdateSetup() {
    }

    public static void init(@NonNull IConfigInfo info) {
        configInfo = info;
    }

    public static IConfigInfo getConfigInfo() {
        return configInfo;
    }
}
