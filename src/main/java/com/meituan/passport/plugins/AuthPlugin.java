package com.meituan.passport.plugins;

import rx.Observable;

/**
 * The host's authentication plugin: gives the token that a captcha image is fetched and a
 * captcha request is made with. A host registers its own in PluginManager.
 */
public interface AuthPlugin {

    Observable<String> getCaptchaToken();
}
