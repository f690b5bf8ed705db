package com.meituan.metrics.sampler;

import android.app.Activity;

/** Stand-in for the Metrics SDK's sampler contract: told when pages start and stop, asked to sample. */
public interface FingerprintHook {
    void onPageStart(Activity activity);

    void onPageStop(Activity activity);

    void doSample();

    double getSampleValue();
}
