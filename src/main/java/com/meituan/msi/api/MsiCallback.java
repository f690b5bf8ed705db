package com.meituan.msi.api;

/**
 * The answer of an MSI call made outside the bridge: a result, or an error code and message.
 */
public interface MsiCallback {

    void onSuccess(Object result);

    void onFail(int code, String message);
}
