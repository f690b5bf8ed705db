/*
 * Holds the task name shared by the watchdog-stopping startup task that AuroraLauncher registers.
 */
package com.meituan.qcs.r.android.auroralancher;

import com.meituan.robust.ChangeQuickRedirect;

public class AuroraConstants {
    public static ChangeQuickRedirect changeRedirect;
    public static final String stopWatchDogTaskName = "StopWatchDogAsyncTask";
}
