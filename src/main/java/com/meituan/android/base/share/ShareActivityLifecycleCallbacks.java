package com.meituan.android.base.share;

import com.meituan.android.memoryleakmonitor.ActivityLifecycleAdapter;

/**
 * Registered by the share entrance. The activity in front, the host that a share panel opens
 * over, is read from the app's foreground tracker, so these callbacks keep no state of their own.
 */
public class ShareActivityLifecycleCallbacks extends ActivityLifecycleAdapter {
}
