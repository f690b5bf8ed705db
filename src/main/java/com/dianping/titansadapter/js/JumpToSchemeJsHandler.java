/*
 * Opens a URL sent from a page as an Android VIEW intent. exec reads the url and extra arguments
 * from jsBean().argsJson. If the url is empty or no activity can be started, it reports a failure
 * through jsCallback. Otherwise it starts the intent from jsHost() and then calls
 * jsHost().afterJump(). On hierarchical URIs, two query parameters decide whether the intent is
 * limited to the host's package and whether it is started for a result.
 */
package com.dianping.titansadapter.js;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpToSchemeJsHandler extends BaseJsHandler {
    /**
     * This static field is shared by every instance. Each method passes it to
     * PatchProxy.isSupport, and when that returns true the call goes to accessDispatch and the
     * local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public JumpToSchemeJsHandler() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2843ce07b0c12bf6efbfd396eeda497a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2843ce07b0c12bf6efbfd396eeda497a", new Class[0], Void.TYPE);
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1f737ea0c4b4d5d1a8c53f7e36a1843", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1f737ea0c4b4d5d1a8c53f7e36a1843", new Class[0], Void.TYPE);
            return;
        }
        // optString returns an empty string, not null, when the key is missing, so the isEmpty
        // check below covers both a missing url and an empty one.
        String optString = jsBean().argsJson.optString("url");
        String optString2 = jsBean().argsJson.optString("extra");
        Intent intent = new Intent("android.intent.action.VIEW");
        if (TextUtils.isEmpty(optString)) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("status", "fail");
                jSONObject.put("errMsg", "Url is empty");
                // This is the failure payload for an empty url (status fail, errorCode -401); the
                // method returns without starting anything or calling afterJump.
                jSONObject.put("errorCode", -401);
            } catch (JSONException e) {
            }
            jsCallback(jSONObject);
            return;
        }
        Uri parse = Uri.parse(optString);
        intent.setData(parse);
        if (!TextUtils.isEmpty(optString2)) {
            intent.putExtra("extra", optString2);
        }
        // getQueryParameter throws UnsupportedOperationException on opaque URIs such as mailto:x,
        // so both query checks are guarded by this flag.
        boolean isHierarchical = parse.isHierarchical();
        if (isHierarchical) {
            try {
                // "_knbopeninapp=1" keeps the intent inside the host's package
                if ("1".equals(parse.getQueryParameter("_knbopeninapp"))) {
                    String packageName = jsHost().getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        intent.setPackage(packageName);
                    }
                }
            } catch (Throwable th) {
            }
        }
        try {
            if (isHierarchical && "1".equals(parse.getQueryParameter("noresult"))) {
                jsHost().startActivity(intent);
            } else {
                jsHost().startActivityForResult(intent, 110);
            }
        } catch (Exception e2) {
            // Reached when starting throws, for example when no activity matches the intent; the
            // page gets errorCode -500 and afterJump is not called.
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("status", "fail");
                jSONObject2.put("errMsg", "Cannot find matched activity");
                jSONObject2.put("errorCode", -500);
            } catch (JSONException e3) {
            }
            jsCallback(jSONObject2);
            return;
        }
        // Runs only after the start call returned without throwing.
        jsHost().afterJump();
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }
}
