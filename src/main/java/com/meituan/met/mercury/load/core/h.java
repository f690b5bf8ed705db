package com.meituan.met.mercury.load.core;

import android.support.annotation.Nullable;

/**
 * Result of one resource load (shrunk name h).
 */
public interface h {
    void onSuccess(@Nullable DDResource resource);

    void onFail(Exception e);
}
