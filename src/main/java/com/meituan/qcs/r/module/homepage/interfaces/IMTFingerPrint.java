package com.meituan.qcs.r.module.homepage.interfaces;

import rx.Observable;

/**
 * Device fingerprint for the homepage's status change requests, served through ServiceLocator.
 */
public interface IMTFingerPrint {
    Observable<String> getFingerPrint();
}
