/*
 * Lets a page stop a download by url: the url argument is checked, then handed to the IM client.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

/** Cancels the download of the address. */

public class CancelDownloadJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.cancelDownload", null, CancelDownloadJsHandler.class);
    }

    @Override
    public void innerExe() {
        String url = jsBean().argsJson.optString("url", "");
        if (url.isEmpty()) {
            jsCallbackError(10011, "url param error");
            return;
        }
        // The page is answered with success right after the request is passed on; no result comes
        // back from the client.
        IMClient.getInstance().cancelDownload(url);
        jsCallback();
    }
}
