package com.meituan.passport.dialogs;

import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.plugins.AuthPlugin;
import rx.Observable;
import rx.functions.Func1;

/**
 * A step of CaptchaDialogFragment's streams: each refresh of the image fetches a new captcha with the auth plugin's token (fetchCaptchaWithPlugin).
 */
final class PluginCaptchaFunc {

    private PluginCaptchaFunc() {
    }

    static Func1<Object, Observable> create(AuthPlugin authPlugin, CaptchaApi api) {
        return trigger -> CaptchaDialogFragment.fetchCaptchaWithPlugin(authPlugin, api, trigger);
    }
}
