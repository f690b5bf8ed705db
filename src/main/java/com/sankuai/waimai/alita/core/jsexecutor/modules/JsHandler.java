package com.sankuai.waimai.alita.core.jsexecutor.modules;

/**
 * One native method that JS can call: the task that calls, its arguments (JSON text), the
 * callback id and where to answer.
 */
public interface JsHandler {
    void handle(String taskKey, String args, String callbackId, JsCallback callback);
}
