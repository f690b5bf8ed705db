package com.meituan.passport.addifun.information;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.pojo.User;

/**
 * Hands a user answer of the information screens on to their callback while the screen is still
 * open.
 */
final class ConfigApplier {
    private ConfigApplier() {
    }

    static void handleUserResult(FragmentActivity activity, ResultCallback callback, User user) {
        if (activity != null && !activity.isFinishing() && callback != null) {
            callback.onResult(user);
        }
    }
}
