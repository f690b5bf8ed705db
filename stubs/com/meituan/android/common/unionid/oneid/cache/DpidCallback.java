package com.meituan.android.common.unionid.oneid.cache;

/**
 * Stand-in for the OneId SDK's change callback: called with the device's new id.
 */
public interface DpidCallback {
    void call(String id);
}
