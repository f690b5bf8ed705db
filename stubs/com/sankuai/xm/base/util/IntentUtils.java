package com.sankuai.xm.base.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the IM SDK's intent helpers.
 */
public class IntentUtils {

    /** Whether some installed activity answers the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
