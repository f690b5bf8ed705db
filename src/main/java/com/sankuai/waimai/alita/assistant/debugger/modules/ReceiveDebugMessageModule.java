/*
 * Debug handler that logs each incoming message and then asks the bundle manager singleton to
 * handle it. The message contents are only logged, and nothing is sent back through the result
 * sender.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;

/**
 * 接收debug通知
 * Notification of receipt of debug
 */
public class ReceiveDebugMessageModule implements DebugHandler {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void handle(AlitaDebugMessage message, JSONObject from, ResultSender resultSender) {
        Object[] args = new Object[]{message, from, resultSender};
        ChangeQuickRedirect redirect = patchRedirect;
        // A redirect that reports support for this call runs its own code instead, and the body
        // below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "d01fb5f99d2ded650e4e930a2d56dcea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d01fb5f99d2ded650e4e930a2d56dcea");
            return;
        }

        AlitaLogger.logMessage("processDebugMessage REC: " + message);
        // Called with no arguments, so what it does cannot depend on which message arrived.
        AlitaBundleManager.getInstance().handleDebugMessage();
    }
}
