package com.sankuai.xm;

import com.sankuai.xm.login.LoginManager;

/**
 * Entry of the IM SDK as a whole: hands out its parts.
 */
public class XmSdk {
    private static final XmSdk INSTANCE = new XmSdk();

    public static XmSdk getInstance() {
        return INSTANCE;
    }

    /** The client that keeps the login to the IM server. */
    public LoginManager getLoginClient() {
        return LoginManager.getInstance();
    }
}
