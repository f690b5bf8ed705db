/*
 * Checks that a page host exists and that the event name starts with "dxsdk.". It then builds a
 * one-off BasePublisher for that host and sends the data object's text through it.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.integration.knb.publish.BasePublisher;

import org.json.JSONObject;

/** Raises an IM event ("eventName", with "data" as its detail) on the calling page. */
public class OpenDXSDKEventJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.openDXSDKEvent", null, OpenDXSDKEventJsHandler.class);
    }

    @Override
    public void innerExe() {
        String event = jsBean().argsJson.optString("eventName", "");
        if (jsHost() == null || !event.startsWith("dxsdk.")) {
            jsCallbackError(10011, "eventName param error");
            return;
        }
        JSONObject data = jsBean().argsJson.optJSONObject("data");
        // Missing or non-object data is sent as the empty object "{}".
        new BasePublisher(jsHost(), event, (short) 0, null).send(data == null ? "{}" : data.toString());
        jsCallback();
    }
}
