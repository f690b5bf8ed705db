/*
 * Handles MMPNative.openUrl by opening the given URL as a view intent, limited to activities in
 * the host app's own package. intercept checks the params and hands valid ones to handleOpenUrl,
 * which resolves the target and starts it. The reply is either an empty success result or an error
 * object carrying the request id. intercept returns true in both branches, so the message counts
 * as handled even when it fails.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.mmp.dev.automator.WebSocketMessageBean;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.main.MMPEnvHelper;

import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUrlInterceptor extends BaseResponseInterceptor {
    public static final String TAG = "NativeOpenUrlInterceptor";

    @Override
    public boolean intercept(@NonNull WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage, @NonNull String text) {
        WebSocketMessageBean.Data data = cdpMessage.params;
        // A missing params object and an empty url both take the error branch; for example, params
        // {"url": ""} gets the params-is-null error reply.
        if (data == null || TextUtils.isEmpty(data.url)) {
            sendErrorResponse(webSocket, cdpMessage.id, "MMPNative.openUrl params is null");
            TraceLog.d(TAG, "dealNativeMessage " + getMethodName() + " params is null");
        } else {
            handleOpenUrl(webSocket, cdpMessage, data);
        }
        return true;
    }

    @Override
    public String getMethodName() {
        return "MMPNative.openUrl";
    }

    private void handleOpenUrl(WebSocket webSocket, @NonNull WebSocketMessageBean cdpMessage, WebSocketMessageBean.Data data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.url));
        Context context = MMPEnvHelper.getContext();
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null){
            sendErrorResponse(webSocket, cdpMessage.id, "MMPNative.openUrl packageManager is null");
            return;
        }
        // The copy is pinned to this app's package, so only the app's own activities can handle
        // the URL; the unpinned intent is not used after this point.
        Intent target = new Intent(intent);
        target.setPackage(context.getPackageName());
        ResolveInfo info = null;
        try {
            // The first attempt matches only activities that accept the default category, which is
            // the set an implicit startActivity would pick from.
            info = packageManager.resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException e) {
            TraceLog.d(TAG, "MMPNative.openUrl error1:" + e.toString());
        }
        if (info == null || info.activityInfo == null) {
            try {
                // If the first lookup found nothing or threw, retry with no flags, which also
                // matches activities that lack the default category.
                info = packageManager.resolveActivity(target, 0);
            } catch (RuntimeException e) {
                TraceLog.d(TAG, "MMPNative.openUrl error2:" + e.toString());
            }
        }
        if (info != null && info.activityInfo != null) {
            // 创建一个新的Activity Task
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting an activity from a non-Activity context needs the new-task flag added
            // above; the ok reply is sent only after startActivity returns.
            context.startActivity(target);
            sendOkResponse(webSocket, cdpMessage);
        } else {
            sendErrorResponse(webSocket, cdpMessage.id, "MMPNative.openUrl resolveActivity is null");
        }
    }

    /**
     * Builds {"id": id, "error": {"message": errorMsg}}; with org.json a null errorMsg removes the
     * message key instead of storing null.
     */
    private void sendErrorResponse(WebSocket webSocket, String id, @Nullable String errorMsg) {
        JSONObject errorResponse = new JSONObject();
        try {
            errorResponse.put("id", id);
            JSONObject error = new JSONObject();
            error.put("message", errorMsg);
            errorResponse.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webSocket.send(errorResponse.toString());
    }
}
