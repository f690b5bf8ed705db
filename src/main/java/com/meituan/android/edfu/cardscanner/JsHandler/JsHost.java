package com.meituan.android.edfu.cardscanner.JsHandler;

/**
 * The JS handler an adapter reports to.
 */
public interface JsHost {
    void onJsError(int code, String message);
}
