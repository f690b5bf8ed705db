package com.meituan.qcs.rider.module.toolkit.app;

import android.app.Application;

/**
 * An activity lifecycle listener added to ForegroundTracker; it hears the same callbacks as the
 * framework's, relayed by the tracker.
 */
public interface ActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
