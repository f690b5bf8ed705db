/*
 * Looks up the publisher kept in RegisterEventJsHandler's shared map for this page and event,
 * removes it there and stops it, so that page gets no more of that event.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.integration.knb.publish.BasePublisher;

import java.util.Arrays;

/** Stops handing an IM event ("eventName") to the calling page. */
public class UnregisterEventJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.unregisterDXSDKEvent", null, UnregisterEventJsHandler.class);
    }

    @Override
    public void innerExe() {
        // The key is a two-item list of the host and the event name, matched item by item; a
        // missing name becomes the empty string.
        BasePublisher publisher = RegisterEventJsHandler.PUBLISHERS.remove(
                Arrays.<Object>asList(jsHost(), jsBean().argsJson.optString("eventName", "")));
        if (publisher == null) {
            jsCallbackError(10012, "event not registered");
            return;
        }
        publisher.stop();
        jsCallback();
    }
}
