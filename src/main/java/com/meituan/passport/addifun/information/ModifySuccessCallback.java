package com.meituan.passport.addifun.information;

import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.pojo.User;

/**
 * The answer of the user name change: hands the user to the screen, which stores the new name.
 */
public final class ModifySuccessCallback implements ResponseCallback<User> {
    private final ModifyUserNameActivity activity;

    private ModifySuccessCallback(ModifyUserNameActivity activity) {
        this.activity = activity;
    }

    public static ResponseCallback<User> create(ModifyUserNameActivity activity) {
        return new ModifySuccessCallback(activity);
    }

    @Override
    public void onResult(User user) {
        ModifyUserNameActivity.applyUserUpdate(activity, user);
    }
}
