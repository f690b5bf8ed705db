/*
 * Launcher task whose run body is empty, so running it does nothing; its redirect field is named
 * changeRedirect2 and is not read here.
 */
package com.meituan.qcs.r.android.auroralancher.homepage;

import com.meituan.qcs.r.android.auroralancher.AuroraLauncherTask;
import com.meituan.robust.ChangeQuickRedirect;

public class HomepageLauncherTask extends AuroraLauncherTask {
    public static ChangeQuickRedirect changeRedirect2;

    @Override // com.meituan.qcs.r.android.auroralancher.AuroraLauncherTask
    public void run() {
    }
}
