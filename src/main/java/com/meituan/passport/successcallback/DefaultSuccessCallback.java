package com.meituan.passport.successcallback;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.ResultCallback;
import com.meituan.passport.pojo.User;

import java.lang.ref.WeakReference;

/**
 * What a sign-in does when its screen set no callback of its own: the user is signed in (its
 * login event goes out) and the screen closes with RESULT_OK.
 */
public class DefaultSuccessCallback implements ResultCallback<User> {
    /** UserCenter's login type of a sign-in by account and password. */
    public static final int LOGIN_TYPE_ACCOUNT = 100;

    private final WeakReference<FragmentActivity> activity;

    public DefaultSuccessCallback(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onResult(User user) {
        FragmentActivity current = activity.get();
        if (current == null || user == null) {
            return;
        }
        UserCenter.getInstance(current).loginSuccess(user, LOGIN_TYPE_ACCOUNT);
        current.setResult(Activity.RESULT_OK);
        current.finish();
    }
}
