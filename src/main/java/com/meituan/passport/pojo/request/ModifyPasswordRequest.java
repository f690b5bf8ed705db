package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ParamSupplier;

/**
 * A password change: the current password and the new one twice, each read from the screen when
 * the request is sent.
 */
public class ModifyPasswordRequest {
    public ParamSupplier<String> currentPassword;
    public ParamSupplier<String> newPassword;
    public ParamSupplier<String> confirmPassword;
}
