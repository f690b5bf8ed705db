package com.sankuai.xm.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.xm.base.lifecycle.LifecycleManager;

/**
 * Stand-in for the IM SDK base's settings store under the name that its config uses: the SDK's
 * shared preferences.
 */
public class DisplayUtils {

    public static SharedPreferences getPreferences() {
        return LifecycleManager.getInstance().getContext().getSharedPreferences("xm_sdk", Context.MODE_PRIVATE);
    }
}
