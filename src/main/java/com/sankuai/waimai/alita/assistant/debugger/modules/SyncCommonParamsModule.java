/*
 * Debug handler that answers a request with the platform's common parameters plus the current
 * session id and a millisecond timestamp. The reply is a JSON string sent through the result
 * sender as a callback. It reuses the request's id and module so the requester can match it to its
 * request.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;
import com.sankuai.waimai.alita.platform.AlitaPlatform;
import com.sankuai.waimai.alita.platform.init.AlitaPlatformConfig;

import org.json.JSONObject;

public class SyncCommonParamsModule implements DebugHandler {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public void handle(AlitaDebugMessage message, JSONObject data, ResultSender resultSender) {
    Object[] args = {message, data, resultSender};
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "32ede38d1be7ab3b8256eb6f29d70f75", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "32ede38d1be7ab3b8256eb6f29d70f75");
      return;
    }

    AlitaLogger.log("AlitaDebugger", "SyncJSTaskCommonParamsMethod : " + message);
    // A null message is still logged, as null, and then ignored, because the reply needs its id
    // and module.
    if (message == null) {
      return;
    }

    String sessionId = AlitaPlatform.getSessionId();
    long timestamp = System.currentTimeMillis();
    JSONObject commonParams = AlitaPlatformConfig.getCommonParams();

    // If either put throws, the exception is swallowed and the parameters are sent without that
    // key.
    try {
      commonParams.put("session_id", sessionId);
      commonParams.put("time_stamp", timestamp);
    } catch (Exception e) {

    }

    resultSender.sendDebugResult(
        message.id,
        message.module,
        "callback",
        commonParams.toString()
    );
  }
}
