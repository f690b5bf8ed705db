/*
 * Saves one string through RuntimeConfig under the request's "key" and "value" parameters, then
 * sends an empty callback to the page.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.utils.RuntimeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoreJsHandler extends JsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     */
    public StoreJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95edf81a84ab537ef0f9f6bd8e2b34a6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95edf81a84ab537ef0f9f6bd8e2b34a6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b3e7481bb636d0e37343f8fee0ef719", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b3e7481bb636d0e37343f8fee0ef719", new Class[0], Void.TYPE);
            return;
        }
        // Absent "key" or "value" parameters become empty strings, so a request with neither
        // stores "" under "".
        String key = jsBean().params.optString("key");
        String value = jsBean().params.optString("value");
        RuntimeConfig.put(jsHost().getContext(), key, value);
        // The callback fires right after put returns and carries no success flag.
        jsCallback();
    }
}
