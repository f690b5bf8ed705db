/*
 * Reads the level kept by the voice recorder handler and returns it to the page as JSON, or an
 * error.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Answers the loudest level of the voice recording since the last call. */
public class GetAudioAmplitudeJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.recordAmplitude", null, GetAudioAmplitudeJsHandler.class);
    }

    @Override
    public void innerExe() {
        int amplitude = StartRecordVoiceJsHandler.amplitude();
        // A negative level is the signal for no recording and is answered with 10012.
        if (amplitude < 0) {
            jsCallbackError(10012, "not recording");
            return;
        }
        jsCallback("{\"amplitude\": " + amplitude + "}");
    }
}
