package com.meituan.taxi.android.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The notification channels' set-up. The application creates the channels itself (its onCreate
 * holds that step inline) and only asks this class's patch slot whether a patch takes it over.
 */
public final class NotificationUtils {
    public static ChangeQuickRedirect quickRedirect;

    private NotificationUtils() {
    }
}
