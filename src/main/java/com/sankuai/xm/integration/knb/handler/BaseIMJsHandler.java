package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the IM SDK's JS bridge handlers: the call's work is done in innerExe, and answers may
 * be given as JSON text.
 */
public abstract class BaseIMJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        innerExe();
    }

    public abstract void innerExe();

    /** Answers with the data written as JSON text; text that is no JSON object is an error. */
    public void jsCallback(String json) {
        try {
            jsCallback(new JSONObject(json));
        } catch (JSONException e) {
            jsCallbackError(-1, "bad result: " + e.getMessage());
        }
    }
}
