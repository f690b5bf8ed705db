/*
 * Looks the message up with messageArg and hands it back to the message service's send, passing
 * false as its second argument.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.message.MessageService;
import com.sankuai.xm.im.message.bean.Message;

/** Sends again the message of the session with the uuid that the page gives. */

public class ResendMessageJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.resendMessage", null, ResendMessageJsHandler.class);
    }

    @Override
    public void innerExe() {
        Message message = messageArg();
        if (message == null) {
            return;
        }
        int code = MessageService.getInstance().sendMessage(message, false);
        // Any code but CODE_SUCCESS is passed to the page unchanged as the error code.
        if (code != MessageService.CODE_SUCCESS) {
            jsCallbackError(code, "send failed");
        } else {
            jsCallback();
        }
    }
}
