/*
 * Looks up the IM client's media folder for a numeric type from the page and answers it under
 * "path".
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers the folder where media of the given message type are saved. */

public class GetMediaFolderJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.saveFolderDir", null, GetMediaFolderJsHandler.class);
    }

    @Override
    public void innerExe() {
        // A missing or non-numeric type reads as 0 and, like any negative value, is refused with
        // 10011.
        int type = jsBean().argsJson.optInt("type", 0);
        if (type <= 0) {
            jsCallbackError(10011, "type param error");
            return;
        }
        try {
            jsCallback(new JSONObject().put("path", IMClient.getInstance().getMediaDirectory(type)));
        } catch (JSONException e) {
            // Put failures are answered with -1 and the exception text.
            jsCallbackError(-1, e.getMessage());
        }
    }
}
