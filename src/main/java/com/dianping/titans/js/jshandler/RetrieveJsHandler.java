/*
 * Reads a string through RuntimeConfig using the request's "key" and replies with a JSON object
 * holding it under "value". A null or empty result is sent as JSON null.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.dianping.titans.utils.RuntimeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RetrieveJsHandler extends JsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     */
    public RetrieveJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88c8ca30e10d6146d62116c476383438", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88c8ca30e10d6146d62116c476383438", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5b8c5bd0f7a47236327680470ab81d5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5b8c5bd0f7a47236327680470ab81d5", new Class[0], Void.TYPE);
            return;
        }
        String key = jsBean().params.optString("key");
        String value = RuntimeConfig.get(jsHost().getContext(), key);
        JSONObject result = new JSONObject();
        try {
            // TextUtils.isEmpty covers both null and "", so either lookup result replies
            // {"value":null} rather than a string.
            if (TextUtils.isEmpty(value)) {
                result.put("value", JSONObject.NULL);
            } else {
                result.put("value", value);
            }
        } catch (Exception e) {
        }
        jsCallback(result);
    }
}
