package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.ModifyPasswordRequest;
import com.meituan.passport.utils.ApiClientProvider;

/**
 * Changes the signed-in user's password; the answer is the user with its new token. Nothing is
 * sent while no user is signed in.
 */
public class ModifyPasswordService extends NetWorkService<ModifyPasswordRequest, User> {

    @Override
    public void submit() {
        submitWithToken(token -> ApiClientProvider.getApiService().modifyPassword(token,
                request.currentPassword.getValue(), request.newPassword.getValue(),
                request.confirmPassword.getValue()));
    }
}
