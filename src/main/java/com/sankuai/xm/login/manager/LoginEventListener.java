package com.sankuai.xm.login.manager;

/**
 * A session listener that also hears login errors.
 */
public interface LoginEventListener extends SessionListener {
    void onError(int code);
}
