/*
 * Adds up the unread count of every session the message service holds and answers the sum as
 * "unreadCount".
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.entry.Session;

/** Answers the unread messages of all sessions together. */

public class GetUnreadCountJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.getSessionListUnreadCount", null, GetUnreadCountJsHandler.class);
    }

    @Override
    public void innerExe() {
        // With no sessions the answer is 0.
        int unread = 0;
        for (Session session : IMClient.getInstance().getMessageService().getSessions()) {
            unread += session.getUnreadCount();
        }
        jsCallback("{\"unreadCount\": " + unread + "}");
    }
}
