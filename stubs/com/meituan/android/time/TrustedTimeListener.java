package com.meituan.android.time;

/** Stand-in for the SNTP clock's trusted-time listener: told after each sync whether the time is trusted. */
public interface TrustedTimeListener {
    void trustedTimeCallBack(boolean trusted);
}
