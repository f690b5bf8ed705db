/*
 * Registers the stop call and, when the page makes it, has the voice player stop, then answers
 * success without checking whether anything was playing.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;

/** Stops the voice playing, if any. */
public class StopPlayVoiceJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.stopPlayVoice", null, StopPlayVoiceJsHandler.class);
    }

    @Override
    public void innerExe() {
        PlayVoiceJsHandler.stopPlaying();
        jsCallback();
    }
}
