package com.sankuai.xm.login;

/**
 * Stand-in for the IM SDK's login session: who is signed in to the IM server (uid, app, token).
 * Zero and null until a login fills them.
 */
public class LoginSession {
    private static final LoginSession INSTANCE = new LoginSession();

    public volatile long uid;
    public volatile short appId;
    public volatile String loginToken;

    public static LoginSession getInstance() {
        return INSTANCE;
    }
}
