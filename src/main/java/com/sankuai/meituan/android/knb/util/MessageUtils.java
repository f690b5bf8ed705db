package com.sankuai.meituan.android.knb.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short messages of the web container to the user.
 */
public class MessageUtils {

    public static void showMessage(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
