package com.sankuai.xm.login.manager;

import com.sankuai.xm.login.beans.LoginInfo;

/**
 * Follows the login session: logout, data from the server, the login's answer, the connection
 * going up or down, and acknowledgements of what was sent.
 */
public interface SessionListener {
    void onLogout(int reason);

    void onData(int type, byte[] data);

    void onLoginResponse(LoginInfo loginInfo);

    void onConnectionStatus(boolean connected);

    void onAck(long id, int code);
}
