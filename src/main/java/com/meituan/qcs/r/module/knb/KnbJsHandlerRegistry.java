package com.meituan.qcs.r.module.knb;

import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Map;

/**
 * The app's own KNB JS handlers, as the service loader lists them under the bridge handler type:
 * bridge method name to handler class name.
 */
public class KnbJsHandlerRegistry implements KNBWebManager.JsHandlerProvider {

    private static final String JS_HANDLER_TYPE = "com.dianping.titans.js.jshandler.BaseJsHandler";

    @Override
    public Map<String, String> getJsHandlers() {
        return ServiceLoader.getServiceMap().get(JS_HANDLER_TYPE);
    }
}
