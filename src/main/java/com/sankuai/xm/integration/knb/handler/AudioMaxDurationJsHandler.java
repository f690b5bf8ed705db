/*
 * Reads, or sets then reads, the shared static StartRecordVoiceJsHandler.maxSeconds; a call
 * without "duration" only reads.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Sets the longest voice recording in seconds ("duration", when given); answers the one in force. */
public class AudioMaxDurationJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.recordDuration", null, AudioMaxDurationJsHandler.class);
    }

    @Override
    public void innerExe() {
        if (jsBean().argsJson.has("duration")) {
            // A missing or non-numeric value becomes 0 and is refused with 10011; "60" sets 60.
            int seconds = jsBean().argsJson.optInt("duration", 0);
            if (seconds <= 0) {
                jsCallbackError(10011, "duration param error");
                return;
            }
            StartRecordVoiceJsHandler.maxSeconds = seconds;
        }
        // Built as JSON text and parsed by jsCallback(String).
        jsCallback("{\"duration\": " + StartRecordVoiceJsHandler.maxSeconds + "}");
    }
}
