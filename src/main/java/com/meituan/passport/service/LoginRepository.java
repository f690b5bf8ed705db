package com.meituan.passport.service;

import com.meituan.passport.plugins.PluginManager;

import rx.Observable;

/**
 * The device values that a sign-in's verification sends with it.
 */
public final class LoginRepository {

    LoginRepository() {
    }

    /** The device's fingerprint (the app's fingerprint hook), read at subscription. */
    public Observable<String> fetch() {
        return PluginManager.getInstance().getFingerPrintProvider().fingerPrintObservable();
    }
}
