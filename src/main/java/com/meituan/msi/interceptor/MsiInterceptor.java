package com.meituan.msi.interceptor;

/**
 * What the host puts before the MSI bridge's API calls (its permission check, say); a held call
 * waits as a callback until it may go on.
 */
public interface MsiInterceptor {

    /** A held API call. */
    interface Callback {
    }
}
