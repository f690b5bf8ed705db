package com.meituan.passport.plugins;

import rx.Observable;

/**
 * The device fingerprint that the app hands the passport; the sign-in requests carry it.
 */
public abstract class FingerPrintHook {

    /** The fingerprint of this device, read when a request is made. */
    public abstract String syncRequestfingerPrint();

    /** Gives each subscriber the fingerprint, read at subscription. */
    public Observable<String> fingerPrintObservable() {
        return Observable.fromCallable(this::syncRequestfingerPrint);
    }
}
