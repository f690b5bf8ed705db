package com.meituan.qcs.r.android.push.localpush;

import android.app.Application;
import android.os.Build;

import com.meituan.qcs.commonpush.utils.NotificationHelper;

/**
 * Makes the notification channel that the app's locally shown pushes (order cancel, system
 * notices, common pushes) post to, so that they show before the push SDK has connected.
 */
public final class LocalPushLauncher {

    private LocalPushLauncher() {
    }

    public static void init(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannel(application);
        }
    }
}
