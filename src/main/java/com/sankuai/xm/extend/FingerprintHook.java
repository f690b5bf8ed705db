package com.sankuai.xm.extend;

/**
 * Told when the remote config that it follows has changed.
 */
public interface FingerprintHook {
    void onChanged();
}
