/*
 * Starts an update of web bundles for one scope. exec checks the "scope" parameter and the host,
 * copies scope, group and autoRegister into a BundleUpdate.Builder config, attaches a listener and
 * passes the config to WebBundleManager.update. The page's answer comes from that listener: an
 * error message when the update completes with a throwable, an empty callback otherwise.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.js.RuntimeProvider;
import com.dianping.titans.service.BundleUpdate;
import com.dianping.titans.service.WebBundleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class UpdateWebBundleJsHandler extends JsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     */
    public UpdateWebBundleJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a118e57c2c85fc304b1bfb84370616d5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a118e57c2c85fc304b1bfb84370616d5", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb3426bb7f6d9cec2e651d5cb6460f18", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb3426bb7f6d9cec2e651d5cb6460f18", new Class[0], Void.TYPE);
            return;
        }
        JSONObject paramsJson = jsBean().params;
        String scope = paramsJson.optString("scope");
        // Scope is required and is checked before the host, so a request lacking both gets "ill
        // scope".
        if (TextUtils.isEmpty(scope)) {
            jsCallbackErrorMsg("ill scope");
            return;
        }
        // group is optional and becomes "" when absent; autoRegister defaults to false when
        // missing.
        String group = paramsJson.optString("group");
        boolean autoRegister = paramsJson.optBoolean("autoRegister", false);
        RuntimeProvider host = jsHost();
        if (host == null) {
            jsCallbackErrorMsg("no host");
            return;
        }
        Context context = host.getContext();
        // The listener is set on the same config before update is called, so it is already in
        // place when the update starts.
        BundleUpdate.Builder builder = new BundleUpdate.Builder();
        builder.config.scope = scope;
        builder.config.group = group;
        builder.config.autoRegister = autoRegister;
        builder.config.listener = new BundleUpdate.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onComplete(BundleUpdate update, Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{update, throwable}, this, changeQuickRedirect, false, "b6704d05495a7af105e54e3c0bcc8650", 4611686018427387904L, new Class[]{BundleUpdate.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{update, throwable}, this, changeQuickRedirect, false, "b6704d05495a7af105e54e3c0bcc8650", new Class[]{BundleUpdate.class, Throwable.class}, Void.TYPE);
                } else if (throwable != null) {
                    UpdateWebBundleJsHandler.this.jsCallbackErrorMsg(throwable.getMessage());
                } else {
                    UpdateWebBundleJsHandler.this.jsCallback();
                }
            }
        };
        // exec returns after this call with no reply of its own; success and failure are reported
        // only from onComplete.
        WebBundleManager.update(context, builder.config);
    }
}
