package com.meituan.qcs.r.android.push;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Called by PushInitializer.init after all topic subscriptions are made.
 */
public class PushHelper {
    public static ChangeQuickRedirect quickRedirect;

    public static void init() {
        // No extra setup is needed here.
    }
}
