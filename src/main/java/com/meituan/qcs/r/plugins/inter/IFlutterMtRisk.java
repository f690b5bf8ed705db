package com.meituan.qcs.r.plugins.inter;

import rx.Observable;

/**
 * The device fingerprint that Flutter requests carry for risk control.
 */
public interface IFlutterMtRisk {

    Observable<String> getFingerprint();
}
