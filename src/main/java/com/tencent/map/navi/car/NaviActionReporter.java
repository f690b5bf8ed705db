/*
 * Builds a JSON record of a navigation action, serializes it with RouteSerializerApi together with
 * the user id and client token, and sends the bytes to the navi action report URL. The JSON holds
 * the shared action codes, the current time in seconds and the user id, and nests the route and
 * session ids. Every response path of the request only writes a debug log.
 */
package com.tencent.map.navi.car;

import android.util.Log;

import com.tencent.map.navi.search.core.RouteSerializerApi;
import com.tencent.map.net.NetCallback;
import com.tencent.map.net.NetRequests;
import com.tencent.map.search.SearchUrls;
import com.tencent.map.tools.net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviActionReporter {

    /**
     * Static, so it is shared by all instances. Each report reads the current value, and changing
     * it affects every later report.
     */
    public static int action = 5;

    public static int subAction = 0;

    public void reportNaviAction(String userId, String clientToken, String routeId, String sessionId) {
        String jsonStr = "";
        try {
            // The timestamp is milliseconds divided by 1000 and then cast to int, giving whole
            // seconds.
            JSONObject jsonObject = new JSONObject();
            // 动作类型
            jsonObject.put("action", action);
            // 子动作类型
            jsonObject.put("sub_action", subAction);
            // 操作时间，单位（秒）
            jsonObject.put("timestamp", (int) (System.currentTimeMillis() / 1000));
            // 用户标识
            jsonObject.put("user_id", userId);

            // Route and session ids are nested under action_param rather than placed beside the
            // top-level fields.
            JSONObject actionParam = new JSONObject();
            // 线路标识
            actionParam.put("route_id", routeId);
            // 导航session
            actionParam.put("session_id", sessionId);

            jsonObject.put("action_param", actionParam);

            jsonStr = jsonObject.toString();

        } catch (JSONException e) {
        }

        Log.d("alex", "json " + jsonStr);

        RouteSerializerApi routeSerializerApi = new RouteSerializerApi();
        // The JSON text, user id and client token are packed into one request body.
        byte[] bytes = routeSerializerApi.packNaviActionReq(jsonStr, userId, clientToken);

        // 网络请求
        NetRequests.create(SearchUrls.NAVI_ACTION_REPORT_URL, bytes, new NetCallback() {
            @Override
            public void onResponse(NetResponse netResponse) {
                super.onResponse(netResponse);
                Log.d("alex", "NAVI_ACTION_REPORT_URL onResult " + netResponse.toString());

            }

            @Override
            public void onException(Exception exception) {
                super.onException(exception);
                Log.d("alex", "NAVI_ACTION_REPORT_URL onException ");

            }

            @Override
            public void onCancel() {
                super.onCancel();
                Log.d("alex", "NAVI_ACTION_REPORT_URL onCancel ");
            }

            @Override
            public void onSuccess(Object o) {
                // The success result is cast to NetResponse and sent through onResponse, so
                // success and raw response take the same logging path.
                onResponse((NetResponse) o);
            }
        }).build().send();

        Log.d("alex", "reportNaviEnd " + bytes.length);

    }
}
