/*
 * Validates the uid argument, then asks the card controller to look the card up. The page is
 * answered from the controller's callback rather than from innerExe itself.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.OperationCallback;
import com.sankuai.xm.imui.controller.vcard.VCardController;
import com.sankuai.xm.imui.controller.vcard.entity.VCard;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers the contact card of a uid (of the given type and channel). */

public class GetVCardJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.getVcard", null, GetVCardJsHandler.class);
    }

    @Override
    public void innerExe() {
        long uid = jsBean().argsJson.optLong("uid", 0);
        if (uid <= 0) {
            jsCallbackError(10011, "uid param error");
            return;
        }
        // Channel and type default to 0 when absent and are cut to short, so a value such as 70000
        // becomes 4464.
        VCardController.getInstance().queryVCard((short) jsBean().argsJson.optInt("channel"), uid,
                (short) jsBean().argsJson.optInt("type"), new OperationCallback<VCard>() {
                    @Override
                    public void onResult(VCard card) {
                        // No card for the uid comes back as null and is answered with 10012.
                        if (card == null) {
                            jsCallbackError(10012, "no card for this uid");
                            return;
                        }
                        try {
                            // Only uid, type, name and avatarUrl are sent; with org.json, putting
                            // a null name or avatarUrl leaves that key out.
                            jsCallback(new JSONObject().put("uid", card.uid).put("type", card.type)
                                    .put("name", card.name).put("avatarUrl", card.avatarUrl));
                        } catch (JSONException e) {
                            jsCallbackError(-1, e.getMessage());
                        }
                    }
                });
    }
}
