package com.meituan.passport.service;

import com.meituan.qcs.r.module.toolkit.UuidProvider;

import rx.Observable;

/**
 * The device's uuid for the passport's pages: the app's UuidProvider, read at subscription.
 */
public final class UuidSource {

    public final Observable<String> uuidObservable = UuidProvider.fetchUuid();

    UuidSource() {
    }
}
