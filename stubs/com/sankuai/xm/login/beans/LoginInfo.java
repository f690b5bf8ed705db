package com.sankuai.xm.login.beans;

/**
 * Stand-in for the IM SDK's record of the last login: its result code (0 = accepted).
 */
public class LoginInfo {
    private final int loginType;

    public LoginInfo(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
