/*
 * Deletes one entry from the private "jsbridge_storage" SharedPreferences file, chosen by the
 * request's "key" parameter, then replies to the page with an empty callback.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemoveJsHandler extends JsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     */
    public RemoveJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ada3a9ed85993e89f1860b2cdb1808a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ada3a9ed85993e89f1860b2cdb1808a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Overrides the handler type with the value 1, the same value the store and retrieve handlers
     * return.
     */
    @Override
    public int jsHandlerType() {
        return 1;
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7e68227413ed3619eebf2622bebb041", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7e68227413ed3619eebf2622bebb041", new Class[0], Void.TYPE);
            return;
        }
        // A missing "key" yields an empty string, so the entry stored under "" is the one removed.
        String key = jsBean().params.optString("key");
        // commit writes synchronously, so the callback below fires only after the removal has been
        // attempted, and the page is answered whether commit succeeds or not.
        jsHost().getContext().getSharedPreferences("jsbridge_storage", Context.MODE_PRIVATE).edit().remove(key).commit();
        jsCallback();
    }
}
