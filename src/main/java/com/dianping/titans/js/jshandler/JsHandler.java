package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.RuntimeProvider;

/**
 * The base of the web container's own bridge handlers: a bridge call handler that also reaches
 * the page it was called from.
 */
public abstract class JsHandler extends BaseJsHandler {

    private RuntimeProvider jsHost;

    public void setJsHost(RuntimeProvider jsHost) {
        this.jsHost = jsHost;
    }

    public RuntimeProvider jsHost() {
        return jsHost;
    }
}
