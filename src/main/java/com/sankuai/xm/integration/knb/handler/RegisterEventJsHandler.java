package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.integration.knb.publish.BasePublisher;
import com.sankuai.xm.integration.knb.publish.ReceiveMessagePublisher;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts handing an IM event ("eventName") to the calling page: received messages
 * ("dxsdk.messages") of the page's app ("appId"). A page registered already keeps its publisher.
 */
public class RegisterEventJsHandler extends BaseIMJsHandler {

    /** The running publishers, by page host and event name. */
    static final Map<List<Object>, BasePublisher> PUBLISHERS = new ConcurrentHashMap<>();

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.registerDXSDKEvent", null, RegisterEventJsHandler.class);
    }

    @Override
    public void innerExe() {
        String event = jsBean().argsJson.optString("eventName", "");
        if (jsHost() == null || !"dxsdk.messages".equals(event)) {
            jsCallbackError(10011, "eventName param error");
            return;
        }
        List<Object> key = Arrays.<Object>asList(jsHost(), event);
        BasePublisher publisher = new ReceiveMessagePublisher(jsHost(), (short) jsBean().argsJson.optInt("appId"),
                jsBean().argsJson.optString("serviceUid", ""));
        if (PUBLISHERS.putIfAbsent(key, publisher) == null) {
            publisher.start();
        }
        jsCallback();
    }
}
