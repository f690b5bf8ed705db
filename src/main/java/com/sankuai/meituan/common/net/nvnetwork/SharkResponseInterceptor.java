/*
 * Prepares requests and post-processes responses for an Rx network chain. Before sending, it hands
 * the original headers to a per-request ZstdCodec, fills in a cat command, reads the Content-Type,
 * "parse" and "Crawler-Filter" headers, and strips Crawler-Filter from the outgoing request. When
 * the response arrives, processResponse lets the same codec decode the body and derives a business
 * code. That code is either parsed from the body, or is the HTTP code, an empty-response code or
 * the crawler code. The response is returned with monitor info merged and its status code replaced
 * by that business code.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.DpMonitorUtil;
import com.sankuai.meituan.common.net.zstd.ZstdCodec;
import com.sankuai.meituan.common.net.zstd.ZstdUtils;
import com.sankuai.meituan.retrofit2.MediaType;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public class SharkResponseInterceptor implements RxInterceptor {
    /**
     * Checked at the start of each method: when PatchProxy supports the call, its dispatched
     * result is returned and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public rx.Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "730f035472e325cb62d986eb21845a9c", 4611686018427387904L) ? (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "730f035472e325cb62d986eb21845a9c") : interceptRequest(chain);
    }

    private rx.Observable<NetworkResponse> interceptRequest(RxInterceptor.Chain chain) {
        boolean shouldParse;
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "768d4338b6a8f3aa4c91edcc830ae536", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "768d4338b6a8f3aa4c91edcc830ae536");
        }
        Request picassoReq = chain.request();
        // A new codec per request, shared by the request step here and the response mapping below;
        // it sees the headers before Crawler-Filter is removed.
        final ZstdCodec zstdCodec = new ZstdCodec();
        if (!(picassoReq == null || picassoReq.headers() == null)) {
            zstdCodec.onRequest(picassoReq.url(), new ZstdCodec.HeaderWrapper(picassoReq.headers()));
        }
        String cat = picassoReq.catCommand();
        if (TextUtils.isEmpty(cat)) {
            String url = picassoReq.url();
            if (!TextUtils.isEmpty(url)) {
                URL serviceURL = null;
                try {
                    serviceURL = new URL(url);
                } catch (MalformedURLException e) {
                }
                if (serviceURL != null) {
                    picassoReq = picassoReq.newBuilder().catCommand(serviceURL.getHost() + serviceURL.getPath()).build();
                }
            }
        } else {
            picassoReq = picassoReq.newBuilder().catCommand(cat).build();
        }
        // 1 = default, 2 = thrift, 3 = html
        int responseType = 1;
        HashMap<String, String> headers = picassoReq.headers();
        boolean parse = true;
        boolean checkCrawler = false;
        if (headers != null) {
            String contentType = headers.get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                // Thrift needs an exact, case-insensitive match, while "html" may appear anywhere,
                // so "text/html; charset=utf-8" gives 3.
                if (contentType.equalsIgnoreCase("application/x-thrift")) {
                    responseType = 2;
                } else if (contentType.toUpperCase().contains("html".toUpperCase())) {
                    responseType = 3;
                }
            }
            String parseStr = headers.get("parse");
            if (!TextUtils.isEmpty(parseStr)) {
                // Only the value "false", in any case, turns parsing off; any other non-empty
                // value keeps it on.
                parse = !parseStr.equalsIgnoreCase("false");
            }
            // Removing the header keeps it off the wire; when it is absent, remove returns null
            // and the check is false.
            checkCrawler = "true".equalsIgnoreCase(headers.remove("Crawler-Filter"));
            picassoReq = picassoReq.newBuilder().headers(headers).build();
            shouldParse = parse;
        } else {
            shouldParse = true;
        }
        final Request finalRequest = picassoReq;
        // Business-code parsing runs only for default responses, so thrift and html bodies are
        // never parsed even when "parse" is on.
        final boolean finalParse = shouldParse && responseType == 1;
        final boolean finalCheckCrawler = checkCrawler;
        // The Func1 passed to r turns each response into the processed one, capturing the final
        // request, the flags and the codec.
        return chain.proceed(picassoReq).r(new Func1<NetworkResponse, NetworkResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public NetworkResponse call(NetworkResponse networkResponse) {
                return onResponse(networkResponse);
            }

            public NetworkResponse onResponse(NetworkResponse networkResponse) {
                Object[] objArr2 = {networkResponse};
                ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                return PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "dd44c9c3ef5958460da37a72738be291", 4611686018427387904L) ? (NetworkResponse) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "dd44c9c3ef5958460da37a72738be291") : SharkResponseInterceptor.handleResponse(SharkResponseInterceptor.this, finalRequest, networkResponse, finalParse, finalCheckCrawler, zstdCodec);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous Func1 reach the private processResponse.
     */
    public static NetworkResponse handleResponse(SharkResponseInterceptor sharkResponseInterceptor, Request request, NetworkResponse networkResponse, boolean parse, boolean checkCrawler, ZstdCodec zstdCodec) {
        return sharkResponseInterceptor.processResponse(request, networkResponse, parse, checkCrawler, zstdCodec);
    }

    private NetworkResponse processResponse(Request request, NetworkResponse networkResponse, boolean parse, boolean checkCrawler, ZstdCodec zstdCodec) {
        int bcode;
        // The two booleans are boxed as bytes 1 or 0 in the argument array handed to PatchProxy.
        Object[] objArr = {request, networkResponse, Byte.valueOf(parse ? (byte) 1 : 0), Byte.valueOf(checkCrawler ? (byte) 1 : 0), zstdCodec};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6cb578f5c4addf7f2fe4d536e7541739", 4611686018427387904L)) {
            return (NetworkResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6cb578f5c4addf7f2fe4d536e7541739");
        }
        // Guarantees a headers map, because the later puts of nt_business_code and network_lib
        // write into it directly.
        NetworkResponse networkResponse2 = networkResponse.headers() == null ? networkResponse.newBuilder().headers(new HashMap<String, String>()).build() : networkResponse;
        // Guarantees a monitor map for reportMonitor and fillMonitorInfo to write into.
        if (networkResponse2.monitorInfo() == null) {
            networkResponse2.setMonitorInfo(new HashMap<>());
        }
        byte[] data = networkResponse2.result();
        // A null from decode means nothing was decoded, and the original body and response are
        // kept.
        byte[] newData = zstdCodec.decode(networkResponse2.statusCode(), networkResponse2.result(), new ZstdCodec.HeaderWrapper(networkResponse2.headers()));
        if (newData != null) {
            data = newData;
            networkResponse2 = networkResponse2.newBuilder().result(newData).build();
        }
        int responseCode = networkResponse2.statusCode();
        // A 2xx with an empty or null body, such as 204, takes the empty-response code instead,
        // and that code then decides the branch below.
        if ((data == null || data.length == 0) && 2 == responseCode / 100) {
            responseCode = DpMonitorUtil.emptyResponseCode();
        }
        // Non-2xx codes, or parsing turned off, pass the code straight through as the business
        // code.
        if (2 != responseCode / 100 || !parse) {
            bcode = responseCode;
            // Requests blocked by the crawler filter are reported with a dedicated code
            if (checkCrawler && isForbiddenResponse(networkResponse2)) {
                bcode = 8900;
            }
        } else {
            String contentType = networkResponse2.headers().get("Content-Type");
            MediaType mediaType = null;
            if (!TextUtils.isEmpty(contentType)) {
                mediaType = MediaType.parse(contentType);
            }
            // UTF-8 applies unless the Content-Type names a charset, so "application/json;
            // charset=GBK" decodes as GBK.
            Charset defaultCharSet = Charset.forName("UTF-8");
            if (mediaType != null && mediaType.charset() != null) {
                defaultCharSet = mediaType.charset();
            }
            // The possibly decoded body and the Content-Encoding header are handed to the parser.
            int bcode2 = DpMonitorUtil.parseBusinessCode(data, defaultCharSet, networkResponse2.headers().get("Content-Encoding"));
            // The parsed code is exposed as a header only on this branch.
            networkResponse2.headers().put("nt_business_code", String.valueOf(bcode2));
            bcode = bcode2;
        }
        networkResponse2.headers().put("network_lib", "mt-common-net/2.2.47");
        // Reporting runs before the codec fills monitor info, and it still sees the HTTP status
        // code alongside bcode.
        reportMonitor(request, networkResponse2, bcode);
        zstdCodec.fillMonitorInfo(networkResponse2.monitorInfo());
        zstdCodec.setBusinessCode(bcode);
        if (zstdCodec.shouldLog()) {
            ZstdUtils.log(request.url(), " ", networkResponse2.monitorInfo());
        }
        // Callers downstream see the business code as the status code, so an HTTP 200 carries
        // whatever code was parsed from its body.
        return networkResponse2.newBuilder().statusCode(bcode).build();
    }

    /**
     * Builds a monitor map from the HTTP status code, the business code and the URL. It adds a
     * trace id taken from the request headers first, falling back to the response headers. The map
     * is merged into any existing monitor info, or set as the monitor info when there is none.
     */
    private void reportMonitor(Request request, NetworkResponse networkResponse, int bcode) {
        Object[] objArr = {request, networkResponse, Integer.valueOf(bcode)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a989e3587151680fd569e9631172397d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a989e3587151680fd569e9631172397d");
        } else if (request != null && networkResponse != null) {
            Map<String, String> reportMap = DpMonitorUtil.buildMonitorInfo("shark", networkResponse.statusCode(), String.valueOf(bcode), request.url());
            String reqId = null;
            if (request.headers() != null) {
                reqId = request.headers().get("M-TraceId");
            }
            if (TextUtils.isEmpty(reqId) && networkResponse.headers() != null) {
                reqId = networkResponse.headers().get("M-TraceId");
            }
            if (!TextUtils.isEmpty(reqId)) {
                reportMap.put("M-TraceId", reqId);
            }
            Map<String, String> headerParams = networkResponse.monitorInfo();
            if (headerParams == null) {
                networkResponse.setMonitorInfo(reportMap);
            } else {
                headerParams.putAll(reportMap);
            }
        }
    }

    /**
     * True only for a 403 whose X-Forbid-Reason header equals "." ignoring case; a null response
     * or null headers gives false.
     */
    private static boolean isForbiddenResponse(NetworkResponse picassoResp) {
        Object[] objArr = {picassoResp};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0d1b7c9e354828c90505db97c9c51bad", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0d1b7c9e354828c90505db97c9c51bad")).booleanValue() : !(picassoResp == null || picassoResp.statusCode() != 403 || picassoResp.headers() == null || !".".equalsIgnoreCase(picassoResp.headers().get("X-Forbid-Reason")));
    }
}
