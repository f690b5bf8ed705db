/*
 * Reports a page-view record for each response that comes back through the network chain.
 * intercept takes the Request from the chain, passes it to chain.a, and attaches a Func1 that
 * hands each response to reportResponse. reportResponse builds the report fields and sends them
 * through the monitor created in the constructor: a command name, a reported status code, request
 * and response byte counts, an extras JSON string and a report URL. measureBytes supplies the byte
 * counts for string maps. Reporting is a side effect only, because reportResponse hands back the
 * same response object it was given.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.content.Context;
import android.net.Uri;

import com.dianping.monitor.i;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.y;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 地图pv、flow log 上报相关
 */
public class MapPvInterceptor implements com.sankuai.meituan.mapfoundation.starship.interceptor.StarshipInterceptor {

    /**
     * Checked at the top of each method: when PatchProxy.isSupport accepts the call, the result of
     * accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public Context context;

    public int bizType;

    public String unionId;

    public String channel;

    /**
     * Built once in the constructor and shared by every response this interceptor reports through
     * pvCat.
     */
    public i monitor;

    public MapPvInterceptor(Context context, int bizType, String unionId, String channel) {
        Object[] args = {context, bizType, unionId, channel};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "");
            return;
        }
        this.context = context;
        this.bizType = bizType;
        this.unionId = unionId;
        this.channel = channel;
        // getUnionid returns the constructor parameter captured here, not the field, so a later
        // assignment to this.unionId does not change what the monitor reports.
        monitor = new com.dianping.monitor.impl.a(context, bizType, channel) {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public String getUnionid() {
                return unionId;
            }
        };
    }

    @Override
    public Observable<y> intercept(RxInterceptor.a chain) {

        Object[] args = {chain};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (Observable<y>) PatchProxy.accessDispatch(args, this, patchRedirect, false, "");
        }

        // The same request object is read again inside the callback, so the report uses whatever
        // the request holds when the response arrives.
        final Request request = chain.a();

        Observable<y> hook = chain.a(request);

        // reportResponse returns the response it was given, so reporting adds work without
        // replacing the emitted value.
        Observable<y> result = hook.r(new Func1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Object call(Object o) {
                return reportResponse((y) o);
            }

            public y reportResponse(y networkResponse) {
                Object[] responseArgs = {networkResponse};
                if (PatchProxy.isSupport(responseArgs, this, patchRedirect, false, "", 4611686018427387904L)) {
                    return (y) PatchProxy.accessDispatch(responseArgs, this, patchRedirect, false, "");
                }
                // When networkResponse.c() is true, the response is passed on and nothing is
                // reported.
                if (networkResponse.c()) {
                    return networkResponse;
                }
                try {
                    int statusCode = networkResponse.statusCode();
                    // 204、205 以自定义状态码上报
                    int reportCode = statusCode == 204 ? 7980204 : statusCode == 205 ? 7980205 : statusCode;
                    String command = request.u();
                    // Without an explicit command, the URL's host and path are joined and the
                    // query string is dropped; for example, host h with path /v1/x gives "h/v1/x".
                    if (command == null || command.isEmpty()) {
                        Uri uri = Uri.parse(request.f());
                        command = uri.getHost() + uri.getPath();
                    }
                    InputStream input = request.k();
                    // Rewinding a stream that supports marks makes available() count from the
                    // marked position instead of from where an earlier read stopped.
                    if (input != null && input.markSupported()) {
                        input.reset();
                    }
                    // This adds the remaining body bytes, the key and value bytes of the map from
                    // request.i(), and the URL's byte length; for example, no body, map {k=v} and
                    // a 10-byte URL give 0+2+10=12.
                    int requestBytes = (input != null ? input.available() : 0)
                            + (measureBytes(request.i()) + request.f().getBytes().length);
                    // The response body length is added to the header key and value bytes, and a
                    // null body counts as 0.
                    int responseBytes = (networkResponse.result() != null ? networkResponse.result().length : 0)
                            + measureBytes(networkResponse.headers());
                    Map<String, String> extras = request.v();
                    String extraJson;
                    // Extras become a flat JSON object of strings, and a null or empty map is
                    // reported as an empty string; a JSONException from put goes to the catch
                    // below.
                    if (extras != null && !extras.isEmpty()) {
                        JSONObject object = new JSONObject();
                        for (String key : extras.keySet()) {
                            object.put(key, extras.get(key));
                        }
                        extraJson = object.toString();
                    } else {
                        extraJson = "";
                    }
                    // For URLs containing render=0 the host is swapped before reporting.
                    // String.replace substitutes every occurrence of the host text, including any
                    // in the path or query.
                    String url = request.f();
                    // render=0 的请求替换 host 后上报
                    String reportUrl = url.contains("render=0")
                            ? url.replace(Uri.parse(request.f()).getHost(), "warmup-stats.example") : url;
                    // The cast on networkResponse.a() truncates the value to an int before it is
                    // passed to pvCat.
                    monitor.pvCat(0L, command, 0, networkResponse.l, networkResponse.k, reportCode, requestBytes,
                            responseBytes, (int) networkResponse.a(), networkResponse.m, extraJson, request.s(),
                            reportUrl, networkResponse.g(), request.h(), request.i(), networkResponse.headers(),
                            null, "");
                } catch (Exception e) {
                    // Any failure while deriving or sending the report is only printed, so the
                    // response still flows on unchanged.
                    e.printStackTrace();
                }
                return networkResponse;
            }
        });
        return result;
    }

    /**
     * 计算键值对的字节数
     */
    private int measureBytes(Map<String, String> body) {
        Object[] args = {body};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(args, this, patchRedirect, false, "");
        }

        // A null or empty map counts as 0 bytes.
        if (body == null || body.size() == 0) {
            return 0;
        }
        // Each key and value is joined with no separator and the bytes are counted in the platform
        // default charset; for example, {ab=cd} gives "abcd", which is 4 bytes, and a null value
        // adds the four characters of "null".
        StringBuilder sb = new StringBuilder();
        for (String k : body.keySet()) {
            sb.append(k).append(body.get(k));
        }
        return sb.toString().getBytes().length;
    }
}
