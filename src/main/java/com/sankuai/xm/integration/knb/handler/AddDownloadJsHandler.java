package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts downloading a media file of the given message type to its save path; progress and the
 * end are told to the download listeners.
 */

public class AddDownloadJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.addDownload", null, AddDownloadJsHandler.class);
    }

    @Override
    public void innerExe() {
        int type = jsBean().argsJson.optInt("type", 0);
        String url = jsBean().argsJson.optString("url", "");
        if (type <= 0 || url.isEmpty()) {
            jsCallbackError(10011, "type or url param error");
            return;
        }
        String path = IMClient.getInstance().getMediaMessageFile(type, url).getPath();
        IMClient.getInstance().addDownload(jsBean().argsJson.optString("uuid", ""), url, path, type);
        try {
            jsCallback(new JSONObject().put("path", path));
        } catch (JSONException e) {
            jsCallbackError(-1, e.getMessage());
        }
    }
}
