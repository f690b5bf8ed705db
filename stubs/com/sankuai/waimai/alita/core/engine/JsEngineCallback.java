package com.sankuai.waimai.alita.core.engine;

import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;

/**
 * Stand-in for the Alita runtime's JS engine callback: the result of a run under its id, or the
 * error.
 */
public interface JsEngineCallback {
    void onResult(String id, AlitaJSValue result);

    void onError(Exception e);
}
