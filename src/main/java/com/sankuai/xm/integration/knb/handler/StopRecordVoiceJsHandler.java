/*
 * Turns the page's stop call into an answer from the recorder state that StartRecordVoiceJsHandler
 * owns and guards; this handler keeps no state of its own.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** Ends the voice recording under way; answers its file's path and length in seconds. */
public class StopRecordVoiceJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.stopAudioRecord", null, StopRecordVoiceJsHandler.class);
    }

    @Override
    public void innerExe() {
        try {
            JSONObject recorded = StartRecordVoiceJsHandler.stop();
            // Null means either that nothing was recording or that the recording stopped too soon
            // to hold sound, and both cases get the same error.
            if (recorded == null) {
                jsCallbackError(10012, "not recording");
                return;
            }
            jsCallback(recorded);
        } catch (JSONException e) {
            jsCallbackError(-1, e.getMessage());
        }
    }
}
