/*
 * Handles the openLink API call by turning the JSON url argument into an ACTION_VIEW intent and
 * launching it from the host activity. It first tries to resolve the intent to an activity inside
 * this app's own package. If that works, it notifies the container controller, may attach source
 * extras, starts the activity for result and reports success. Otherwise, URLs with one specific
 * scheme prefix are launched as a plain implicit intent. Everything else, including an empty url,
 * reports failure.
 */
package com.meituan.mmp.lib.api.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.mmp.lib.ContainerController;
import com.meituan.mmp.lib.HeraActivity;
import com.meituan.mmp.lib.RouterCenterActivity;
import com.meituan.mmp.lib.api.ActivityApi;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiOpenLink extends ActivityApi {

    /**
     * These values go into the result's errMsg field; the callback kind also signals the outcome.
     */
    public static final String OPEN_LINK_OK = "openLink:ok";
    public static final String OPEN_LINK_FAIL = "openLink:fail";

    @Override
    public String[] getApiNames() {
        return new String[]{"openLink"};
    }

    @Override
    public void invoke(String event, JSONObject data, IApiCallback callback) {
        // optString yields an empty string when url is absent, so a missing url falls through to
        // the failure path.
        String url = data.optString("url");
        TraceLog.log("openLink " + url);
        JSONObject rst = new JSONObject();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Activity activity = getActivity();
            ContainerController cc = getContainerController();
            TraceLog.log("openLink activity " + activity);

            PackageManager manager = getContext().getPackageManager();
            if (manager != null) {
                // restrict resolution to activities of this app
                Intent noImplicitIntent = new Intent(intent);
                noImplicitIntent.setPackage(getContext().getPackageName());
                ResolveInfo info = null;
                try {
                    // MATCH_DEFAULT_ONLY only accepts filters with CATEGORY_DEFAULT; a
                    // RuntimeException is logged and leaves info null, so the retry below still
                    // runs.
                    info = manager.resolveActivity(noImplicitIntent, PackageManager.MATCH_DEFAULT_ONLY);
                } catch (RuntimeException e) {
                    TraceLog.log("openLink fail resolveActivity RuntimeException1 ", e);
                }

                if (info == null || info.activityInfo == null) {
                    try {
                        // Retrying with no flags also accepts in-app activities whose filters lack
                        // the default category.
                        info = manager.resolveActivity(noImplicitIntent, 0);
                    } catch (RuntimeException e) {
                        TraceLog.log("openLink fail resolveActivity RuntimeException2 ", e);
                    }
                }

                if (info != null && info.activityInfo != null) {
                    if (cc != null) {
                        cc.onOpenLink(url);
                    }
                    // Source extras are added only when isInnerApp() is true, extraData was
                    // supplied, and the resolved class is a HeraActivity or RouterCenterActivity
                    // subtype.
                    if (isInnerApp() && data.has("extraData")) {
                        try {
                            Class cls = Class.forName(info.activityInfo.name);
                            if (HeraActivity.class.isAssignableFrom(cls) || RouterCenterActivity.class.isAssignableFrom(cls)) {
                                noImplicitIntent.putExtra("startFromMinProgram", true);
                                noImplicitIntent.putExtra("srcAppId", getAppId());
                                // The value is wrapped again, so data {"extraData":{"a":1}} is
                                // sent as the string {"extraData":{"a":1}}.
                                noImplicitIntent.putExtra("extraData",
                                        new JSONObject().put("extraData", data.opt("extraData")).toString());
                            }
                        } catch (ClassNotFoundException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The package-restricted intent is launched, so the start stays within this
                    // app.
                    activity.startActivityForResult(noImplicitIntent, 98);
                    try {
                        rst.put("errMsg", OPEN_LINK_OK);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(rst);
                    TraceLog.log("openLink success ");
                    return;
                }
            }
            // This is reached when the package manager is null or no in-app activity resolved;
            // only this scheme prefix gets a fallback.
            if (url.startsWith("weixin://")) {
                if (cc != null) {
                    cc.onOpenLink(url);
                }
                // The original intent, without a package set, lets any app that handles the scheme
                // open it.
                activity.startActivityForResult(intent, 98);
                try {
                    rst.put("errMsg", OPEN_LINK_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onSuccess(rst);
                TraceLog.log("openLink weixin success ");
                return;
            }
        }

        //fail
        try {
            // This path is reached for an empty url, or for a non-empty url that matched neither
            // branch above.
            rst.put("errMsg", OPEN_LINK_FAIL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onFail(rst);
        TraceLog.log("openLink fail ");
    }
}
