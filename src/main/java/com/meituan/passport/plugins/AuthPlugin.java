package com.meituan.passport.plugins;

import rx.Observable;

/**
 * The host's authentication plugin: gives the token that a captcha request is made with.
 */
public interface AuthPlugin {

    Observable<String> getCaptchaToken();
}
