/*
 * Carries one flag, isLogin, set by the constructor and readable through a public field.
 */
package com.meituan.taxi.android.model.busevent;

import com.meituan.robust.ChangeQuickRedirect;

public class UserChangedEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isLogin;

    public UserChangedEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
