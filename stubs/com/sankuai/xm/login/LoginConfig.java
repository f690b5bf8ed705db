package com.sankuai.xm.login;

/**
 * Stand-in for the IM SDK's login settings: the app id, the user id of the app's own account system
 * that the chat login is for, and the visitor mode (a visitor may read but not send).
 */
public class LoginConfig {
    private static final LoginConfig INSTANCE = new LoginConfig();

    public short appId;
    public String thirdUserId;
    public boolean visitorMode;

    public static LoginConfig getInstance() {
        return INSTANCE;
    }
}
