package com.meituan.taxi.android.fingerprint;

import android.content.Context;

import com.meituan.qcs.r.android.fingerprint.AndroidFingerprintProvider;

/**
 * What the legacy shell tells the fingerprint SDK about itself and the device: the same values as
 * the current app's provider.
 */
public class FingerprintInfoProvider extends AndroidFingerprintProvider {

    public FingerprintInfoProvider(Context context) {
        super(context);
    }
}
