package com.meituan.qcs.dianpingpush;

import android.content.Context;

/**
 * The Dianping push channel under the name the legacy shell's start uses: the environment is the
 * channel's config, and a process other than the main one sets the channel up without reporting
 * its token.
 */
public class DianpingPushChannel extends DianpingPushManager {
    private static final DianpingPushChannel INSTANCE = new DianpingPushChannel();

    public static DianpingPushChannel getInstance() {
        return INSTANCE;
    }

    public void setEnvironment(FingerprintHook environment) {
        setConfig(environment);
    }

    public void initInProcess(Context context, String processName) {
        initWithAlias(context, processName);
    }
}
