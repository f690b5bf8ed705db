package com.meituan.met.mercury.load.core;

import android.support.annotation.Nullable;

/** Stand-in for the dynamic-delivery loader's answer to a load: the resource, or the failure. */
public interface DDResourceCallback {
    void onSuccess(@Nullable DDResource resource);

    void onFail(Exception e);
}
