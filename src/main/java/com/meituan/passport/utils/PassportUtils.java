package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Passport helpers; the patch hook of the user name request that ModifyUserNameActivity sends.
 */
public class PassportUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
}
