package com.meituan.passport.plugins;

import java.util.UUID;

import rx.Observable;

/**
 * The host's part in the passport's captcha: the token that a captcha image is fetched for. A
 * host registers its own in PluginManager; without one, the device keeps one token for the run.
 */
public class AuthPlugin {

    private static final String RUN_TOKEN = UUID.randomUUID().toString();

    public Observable<String> getCaptchaToken() {
        return Observable.just(RUN_TOKEN);
    }
}
