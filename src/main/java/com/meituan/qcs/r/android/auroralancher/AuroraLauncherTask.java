/*
 * Base type for launcher tasks, each of which supplies its own run body.
 */
package com.meituan.qcs.r.android.auroralancher;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AuroraLauncherTask {
    public static ChangeQuickRedirect changeRedirect;

    public abstract void run();
}
