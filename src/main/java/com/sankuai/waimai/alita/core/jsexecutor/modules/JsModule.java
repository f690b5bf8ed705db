package com.sankuai.waimai.alita.core.jsexecutor.modules;

import java.util.Map;

/**
 * A named group of native methods that JS calls through invokeNativeModule.
 */
public interface JsModule {
    String getModuleName();

    Map<String, JsExecutorSwitch> getHandlers();

    void dispatch(String moduleName, String methodName, String args, String callbackId, JsCallback jsCallback);
}
