package com.sankuai.waimai.alita.core.jsexecutor.modules;

/**
 * Hands the answer of a native call back to the JS side under the call's callback id.
 */
public interface JsCallback {
    void onResult(String callbackId, String result);
}
