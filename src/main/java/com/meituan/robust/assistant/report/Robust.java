package com.meituan.robust.assistant.report;

import android.content.Context;

import com.meituan.robust.RobustCallBack;

import java.util.Collections;

/**
 * Entry point of the Robust hot-fix assistant: init keeps the host's parameters for the patch
 * reporter and asks for the patch list. No patch server can be reached here, so the host's
 * callback is told the list could not be fetched; no patch is loaded and every method runs its
 * own body.
 */
public final class Robust {
    private static volatile RobustParamsProvider provider;

    private Robust() {
    }

    public static void init(Context context, RobustParamsProvider paramsProvider) {
        provider = paramsProvider;
        RobustCallBack callBack = paramsProvider == null ? null : paramsProvider.getRobustCallBack();
        if (callBack != null) {
            callBack.onPatchListFetched(false, true, Collections.emptyList());
        }
    }

    public static RobustParamsProvider getRobustParamsProvider() {
        return provider;
    }
}
