/*
 * Exposes a single API, "sendAutoMessage", and forwards its JSON payload to the automator manager.
 * Each method first asks Robust whether a patch is loaded and, if so, runs the patch and returns
 * instead of the body below. invoke logs the payload, looks up the manager, sends the payload as
 * JSON text, then reports success with an empty object, or failure when no manager is provided.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.NonNull;

import com.meituan.mmp.lib.api.ServiceApi;
import com.meituan.mmp.lib.devtools.automator.AutomatorManagerProvider;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class AutoMessageModule extends ServiceApi {
    // Set by the Robust hotfix framework when a patch for this class is loaded
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "AutoMessageModule";

    @Override
    public String[] getSupportedApis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5dbe0f2f6a767f89477251b05d436748", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5dbe0f2f6a767f89477251b05d436748");
        }
        // Only this name is advertised; invoke never checks apiName against it.
        return new String[]{"sendAutoMessage"};
    }

    @Override
    public void invoke(@NonNull String apiName, @NonNull JSONObject data, @NonNull IApiCallback callback) {
        Object[] objArr = {apiName, data, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50149416dfed053abaa8ad68de6db371", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50149416dfed053abaa8ad68de6db371");
            // Returning here keeps the original body from also running, which would send the
            // message and call the callback a second time.
            return;
        }
        TraceLog.log(TAG, "param:" + data);
        // getManager may return null, and that case falls through to onFail.
        IAutomatorManager manager = AutomatorManagerProvider.getManager();
        if (manager != null) {
            // The whole payload goes out as one compact JSON string.
            manager.sendMessage(data.toString());
            // Nothing from sendMessage is passed back, so the caller always gets an empty object.
            callback.onSuccess(new JSONObject());
            return;
        }
        callback.onFail();
    }
}
