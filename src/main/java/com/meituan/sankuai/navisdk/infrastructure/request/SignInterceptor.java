/*
 * Retrofit interceptor that adds a signature to each outgoing request. It collects the request's
 * headers into a map, adds Content-MD5 and Content-Type when there is a body, and always sets
 * Accept. It parses the URL query into a map and builds a list of header names to sign.
 * initialBasicHeader then adds S-Ca-App and S-Ca-Timestamp and asks SignUtil.sign for a value,
 * which it stores as S-Ca-Signature. The request goes on with every header replaced by the map's
 * entries. The signature depends on calling these helpers in this order, since getSignHeaders
 * reads only the request's own headers and initialBasicHeader must fill the map before
 * getNewHeaders copies it.
 */
package com.meituan.sankuai.navisdk.infrastructure.request;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.infrastructure.request.authentication.MessageDigestUtil;
import com.meituan.sankuai.navisdk.infrastructure.request.authentication.SignUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SignInterceptor implements Interceptor {
    private static final String TAG = "SignInterceptor";
    /**
     * Sent as the S-Ca-App header, while APP_SECRET is passed only into SignUtil.sign.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url();
        // The string is built only when logging is on.
        if (NaviLog.ON()) {
            NaviLog.d(TAG, "⚠️intercept() method = " + request.method() + " url = " + url);
        }
        List<Header> headers = request.headers();
        /* 处理签名需要的headers */
        List<String> signalHeaders = getSignHeaders(headers);
        /* 处理签名需要的originHeaders */
        Map<String, String> originHeaderMap = getHeaderMap(request, headers);
        /* 处理签名需要的queryParams */
        URL httpUrl = new URL(url);
        Map<String, String> queryParamMap = getQueryParamMap(httpUrl);
        // This mutates originHeaderMap in place, adding the app, timestamp and signature entries
        // that getNewHeaders copies next. The body parameter map is always null here.
        initialBasicHeader(
                request.method(),
                httpUrl.getPath(),
                originHeaderMap,
                queryParamMap,
                null,
                signalHeaders,
                APP_KEY,
                APP_SECRET
        );
        /* 重新设置签名 */
        List<Header> newHeaders = getNewHeaders(originHeaderMap);
        // The request's headers are replaced completely by the map. Headers that shared a name
        // collapse to the last value, and their order follows HashMap iteration.
        request = request.newBuilder().url(url).headers(newHeaders).build();
        return chain.proceed(request);
    }

    private List<Header> getNewHeaders(@NotNull Map<String, String> originHeaderMap) {
        List<Header> newHeaders = new ArrayList<>();
        for (Map.Entry<String, String> entry : originHeaderMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            // Every value goes through utf8ToIso88591 before it becomes a header.
            Header header = new Header(entry.getKey(),
                    MessageDigestUtil.utf8ToIso88591(entry.getValue()));
            newHeaders.add(header);
        }
        return newHeaders;
    }

    @NotNull
    private Map<String, String> getHeaderMap(Request request, List<Header> headers) throws IOException {
        // Headers with an empty or null name are dropped. When a name repeats, the later value
        // overwrites the earlier one.
        Map<String, String> originHeader = new HashMap<>();
        for (int i = 0; i < ListUtils.getCount(headers); i++) {
            Header header = ListUtils.getItem(headers, i);
            if (header == null || TextUtils.isEmpty(header.getName())) {
                continue;
            }
            originHeader.put(header.getName(), header.getValue());
        }
        if (request.body() != null) {
            // 判断是不是POST请求
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole body is written into memory so that its MD5 can be computed. Content-Type
            // is then set to JSON whatever the request originally declared.
            request.body().writeTo(baos);
            originHeader.put("Content-MD5", MessageDigestUtil.base64AndMD5(baos.toByteArray()));
            originHeader.put("Content-Type", "application/json; charset=UTF-8");
        }
        // Accept is always overwritten, including on requests that have no body.
        originHeader.put("Accept", "application/x-www-form-urlencoded");
        return originHeader;
    }

    @NotNull
    private List<String> getSignHeaders(List<Header> headers) {
        List<String> signalHeaders = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(headers); i++) {
            Header header = ListUtils.getItem(headers, i);
            if (header == null || TextUtils.isEmpty(header.getName())) {
                continue;
            }
            // 排除包含’_‘的header参数
            if (!header.getName().contains("_")) {
                signalHeaders.add(header.getName());
            } else {
                if (NaviLog.ON()) {
                    NaviLog.d(TAG, "⚠exclude invalid headers when signing:" + header.getName());
                }
            }
        }
        signalHeaders.add("S-Ca-App");
        signalHeaders.add("S-Ca-Timestamp");
        return signalHeaders;
    }

    private Map<String, String> getQueryParamMap(URL httpUrl) {
        Map<String, String> queryParamMap = new HashMap<>();
        if (!TextUtils.isEmpty(httpUrl.getQuery())) {
            String[] queryParamArray = httpUrl.getQuery().split("&");
            for (int i = 0; i < ListUtils.getCount(queryParamArray); i++) {
                String query = ListUtils.getItem(queryParamArray, i);
                // Entries with no '=' are skipped entirely, so "flag" in "flag&a=1" never reaches
                // the map.
                if (TextUtils.isEmpty(query) || !query.contains("=")) {
                    continue;
                }
                // Everything after the first '=' is kept, so "a=b=c" maps a to "b=c" and "a="
                // maps a to "". Values stay as they appear in the raw query. When a key repeats,
                // the last value wins.
                String[] param = query.split("=", 2);
                if (param.length > 1 && !TextUtils.isEmpty(param[1])) {
                    queryParamMap.put(param[0], param[1]);
                } else {
                    queryParamMap.put(param[0], "");
                }
            }
        }
        return queryParamMap;
    }

    /**
     * Both S-Ca-App and S-Ca-Timestamp are in headerMap before signing, so the signature covers
     * whichever of them signHeaders names. S-Ca-Signature is added only afterwards.
     */
    private void initialBasicHeader(
            String method,
            String url,
            Map<String, String> headerMap,
            Map<String, String> queryParamMap,
            Map<String, String> bodyParamMap,
            List<String> signHeaders,
            String appKey,
            String appSecret
    ) {
        // param
        headerMap.put("S-Ca-App", appKey);
        // The timestamp is epoch milliseconds taken at signing time, so each call signs with a new
        // value.
        headerMap.put("S-Ca-Timestamp", String.valueOf(new Date().getTime()));
        // sign
        String signStr = SignUtil.sign(
                appSecret,
                method,
                url,
                headerMap,
                queryParamMap,
                bodyParamMap,
                signHeaders
        );
        headerMap.put("S-Ca-Signature", signStr);
    }
}
