package com.meituan.taxi.android.authorization.passport;

import com.meituan.passport.PassportListener;

/**
 * The legacy app's listener on the passport; its login state is followed through
 * {@link com.meituan.taxi.android.authorization.AuthorizationManager}.
 */
public class LoginStatusListener implements PassportListener {
}
