/*
 * Answers the web bridge call dxsdk.saveFilePath. Each call reads a positive media type and a
 * non-empty url from its arguments. It replies with JSON whose path joins the IM client's media
 * directory for that type with a file name taken from the url, or with error 10011 when an
 * argument is invalid.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.im.IMClient;

public class GetMediaFileSavePathJsHandler extends BaseIMJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void registerJsHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch runs instead and registration is
        // skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b7c7e014199d209da288c8998bf01ab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b7c7e014199d209da288c8998bf01ab8");
            return;
        }
        JsHandlerFactory.registerJsHandler("dxsdk.saveFilePath", "dDwiZOonlOHEDHV/PoNjgYeTmXHkif9jQChcuK+bVA4Ocr33ApVm625NS7I4aa3zqeojiYoMAaSElipR8K4Ntg==", GetMediaFileSavePathJsHandler.class);
    }

    @Override
    public void innerExe() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same early-return dispatch as in registration, so the argument checks below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b1bd1a0e5d59439440b8199762d9673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b1bd1a0e5d59439440b8199762d9673");
            return;
        }
        // A missing type defaults to 0, so it is rejected along with negative values.
        int optInt = jsBean().argsJson.optInt("type", 0);
        if (optInt <= 0) {
            jsCallbackError(10011, "type param error");
            return;
        }
        String optString = jsBean().argsJson.optString("url", "");
        if (StringUtils.isEmpty(optString)) {
            jsCallbackError(10011, "url param error");
            return;
        }
        // For type 1 and url ending in a.jpg, the path is the type-1 media directory combined with
        // a.jpg.
        jsCallback("{\"path\": \"" + FileUtils.combinePath(IMClient.getInstance().getMediaDirectory(optInt), FileUtils.fileNameFromUrl(optString)) + "\"}");
    }
}
