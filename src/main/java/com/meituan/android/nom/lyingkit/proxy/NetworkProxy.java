/*
 * Monitors Retrofit traffic and reports results to DebugSwitch, grouped by business and page
 * names. MonitorInterceptor2, made by createInterceptor, copies each outgoing request with page
 * and business headers added. It reports the network outcome under "sly_network_request": success
 * for codes 200 to 299, and failure for other codes, a null response or an exception.
 * RetrofitMonitorListener, made by createMonitor, later reads the page and business headers back
 * from the request to report data conversion success or error under "sly_data_convert". Before its
 * own body runs, each method that performs a PatchProxy check asks it whether the static
 * patchRedirect handles the call, and returns early if so.
 */
package com.meituan.android.nom.lyingkit.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RetrofitMonitor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.skyeye.library.core.DebugSwitch;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class NetworkProxy {

    /**
     * Cached singleton; it stays null until the first unpatched getInstance call creates it.
     */
    private static NetworkProxy instance;

    public static ChangeQuickRedirect patchRedirect;
    /**
     * 日志输出前缀
     */
    public String logPrefix;

    /**
     * If a patch handles construction, logPrefix is left null.
     */
    public NetworkProxy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7a26a6d1eadd99923251e5bc87aa854c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7a26a6d1eadd99923251e5bc87aa854c");
            return;
        }
        logPrefix = "NetworkProxy:";
    }

    /**
     * The first call creates the instance and every later call returns the same object. There is
     * no locking, so the null check and assignment are not atomic across threads.
     */
    public static NetworkProxy getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b975c0c589b26a012e15d4638b74eb53", 4611686018427387904L)) {
            return (NetworkProxy) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b975c0c589b26a012e15d4638b74eb53");
        }
        if (instance == null) {
            instance = new NetworkProxy();
        }
        return instance;
    }

    /**
     * Inner class with no state of its own; all report data comes from the headers of the Request
     * passed in.
     */
    class RetrofitMonitorListener implements RetrofitMonitor {
        public static ChangeQuickRedirect patchRedirect;

        public RetrofitMonitorListener() {
        }

        @Override
        public void onConvertSuccess(Call call, Request request) {
            if (PatchProxy.isSupport(new Object[]{call, request}, this, patchRedirect, false, "21ccfce1fb3d20aeb1f27430b701a951", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{call, request}, this, patchRedirect, false, "21ccfce1fb3d20aeb1f27430b701a951");
                return;
            }
            Map map = new HashMap();
            // A null request yields empty page and business names instead of a header lookup.
            String pageName = request == null ? "" : request.header("request-belong-page");
            String businessName = request == null ? "" : request.header("request-belong-Business");

            map.put("belongPage", pageName);

            // The success report carries only belongPage; the Call argument is never read.
            DebugSwitch.reportSuccess(businessName, "sly_data_convert", "sly_data_convert_success", map);
            // The console line is printed only in debug mode; the report above is sent in all
            // modes.
            if (DebugSwitch.isDebug()) {
                System.out.println("Bussiness-Monitor:Http:onConvertSuccess:" + map.toString());
            }
        }

        @Override
        public void onConvertError(Call call, Request request, Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{call, request, throwable}, this, patchRedirect, false, "7bff6fc6b9c24b7e55ff8e42050d7ef6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{call, request, throwable}, this, patchRedirect, false, "7bff6fc6b9c24b7e55ff8e42050d7ef6");
                return;
            }
            String pageName = request == null ? "" : request.header("request-belong-page");
            String businessName = request == null ? "" : request.header("request-belong-Business");


            // With a null request or throwable, the URL and error text each fall back to an empty
            // string.
            String url = request == null ? "" : request.url();
            String errorCode = throwable == null ? "" : throwable.getMessage();

            Map map = new HashMap();
            map.put("belongPage", pageName);
            map.put("requestUrl", url);

            // The same throwable message fills both errorCode and errorMessage. For example, a
            // message of "bad json" appears under both keys.
            map.put("errorCode", errorCode);
            map.put("errorMessage", errorCode);


            // Unlike the image failure report, the fourth argument here is an empty string.
            DebugSwitch.reportFailure(businessName, "sly_data_convert", "sly_data_convert_other", "", map);
            if (DebugSwitch.isDebug()) {
                System.out.println("Bussiness-Monitor:Http:onConvertError:" + map.toString());
            }
        }
    }

    /**
     * Its fields are public and mutable, so one interceptor instance tags every request it sees
     * with its current business and page values.
     */
    public class MonitorInterceptor2 implements Interceptor {

        public String business;
        public String belongPage;

        public static ChangeQuickRedirect patchRedirect;

        public MonitorInterceptor2(String business, String belongPage) {
            if (PatchProxy.isSupport(new Object[]{NetworkProxy.this, business, belongPage}, this, patchRedirect, false, "01df43b5cf394d3c583925db87c70117", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{NetworkProxy.this, business, belongPage}, this, patchRedirect, false, "01df43b5cf394d3c583925db87c70117");
                return;
            }
            this.business = business;
            this.belongPage = belongPage;
        }

        /**
         * Unlike the other methods, this setter has no PatchProxy check. A change affects only the
         * headers and reports of requests intercepted afterwards.
         */
        public void setBelongPage(String belongPage) {
            this.belongPage = belongPage;
        }

        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "cc4e09210728bc25778956f9a67b393b", 4611686018427387904L)) {
                return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "cc4e09210728bc25778956f9a67b393b");
            }
            Request request = chain.request();
            // The headers go onto a rebuilt copy that is sent downstream. Failure reports below
            // still take their URL from the original request.
            Request build = request.newBuilder().addHeader("request-belong-page", belongPage).addHeader("request-belong-business", business).build();
            // Starts as null so the catch blocks and the later null check can tell when proceed
            // produced nothing.
            RawResponse response = null;
            try {
                response = chain.proceed(build);
            } catch (SocketTimeoutException e) {
                // Proceed threw before the assignment, so response is still null here. The timeout
                // is therefore reported every time before the rethrow.
                if (response == null) {
                    Map map = buildReportMap(belongPage, "", "网络监控-网络超时", "",
                            request == null ? "" : request.url(), "", "");
                    if (DebugSwitch.isDebug()) {
                        System.out.println("Bussiness-Monitor:responseTimeOut:Error:" + map.toString());
                    }
                    DebugSwitch.reportFailure(business, "sly_network_request", "sly_network_request_timeout", "",
                            map);
                }
                // Rethrowing keeps the monitoring transparent, so the caller still sees the
                // original failure.
                throw e;
            } catch (Exception e) {
                if (response == null) {
                    Map map = buildReportMap(belongPage, "", "网络监控-其他", "",
                            request == null ? "" : request.url(), "", "");
                    if (DebugSwitch.isDebug()) {
                        System.out.println("Bussiness-Monitor:exception:Error:" + map.toString());
                    }
                    DebugSwitch.reportFailure(business, "sly_network_request", "sly_network_request_other", "",
                            map);
                }
                throw e;
            }

            // A null response without an exception is reported with an empty statusCode and is
            // still returned to the caller.
            if (response == null) {
                Map map = buildReportMap(belongPage, "", "responseCodeError", "",
                        request == null ? "" : request.url(), "", "");
                if (DebugSwitch.isDebug()) {
                    System.out.println("Bussiness-Monitor:respenseEmpty:Error:" + map.toString());
                }
                DebugSwitch.reportFailure(business, "sly_network_request", "sly_network_request_other", "",
                        map);
            } else if (response.code() >= 300 || response.code() < 200) {
                Map map = buildReportMap(belongPage, response.code() + "", "responseCodeError", "",
                        request == null ? "" : request.url(), "", "");
                if (DebugSwitch.isDebug()) {
                    System.out.println("Bussiness-Monitor:responseCode:Error:" + map.toString());
                }
                DebugSwitch.reportFailure(business, "sly_network_request", "sly_network_request_other", "",
                        map);
            } else {
                // The success report carries only belongPage, not the code or URL.
                Map map = new HashMap();
                map.put("belongPage", belongPage);
                if (DebugSwitch.isDebug()) {
                    System.out.println("Bussiness-Monitor:response:success:" + map.toString());
                }
                DebugSwitch.reportSuccess(business, "sly_network_request", "sly_network_request_success", map);
            }
            // The response is passed back unchanged on every path that does not throw, including
            // the null case.
            return response;
        }

        /**
         * Builds a seven-key map in which content is stored under "errorMessage". Every caller in
         * this class passes empty strings for errorCode, content and netTunnelType.
         */
        private Map buildReportMap(String belongPage, String statusCode, String errorDesc, String errorCode,
                                   String url, String content, String netTunnelType) {
            if (PatchProxy.isSupport(new Object[]{belongPage, statusCode, errorDesc, errorCode, url, content, netTunnelType}, this, patchRedirect, false, "88722686186d4b1fac3cd64de303920f", 4611686018427387904L)) {
                return (Map) PatchProxy.accessDispatch(new Object[]{belongPage, statusCode, errorDesc, errorCode, url, content, netTunnelType}, this, patchRedirect, false, "88722686186d4b1fac3cd64de303920f");
            }
            Map map = new HashMap();
            map.put("belongPage", belongPage);
            map.put("statusCode", statusCode);
            map.put("errorDesc", errorDesc);
            map.put("errorCode", errorCode);
            map.put("requestUrl", url);
            map.put("errorMessage", content);
            map.put("netTunnelType", netTunnelType);
            return map;
        }
    }

    /**
     * Returns a fresh stateless listener on every call.
     */
    public RetrofitMonitorListener createMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2f5f4b41aec37c4b7fb3584075a1450e", 4611686018427387904L)) {
            return (RetrofitMonitorListener) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2f5f4b41aec37c4b7fb3584075a1450e");
        }
        return new RetrofitMonitorListener();
    }

    /**
     * Returns a new interceptor on every call, so each one keeps its own business and page values.
     */
    public MonitorInterceptor2 createInterceptor(String business, String belongPage) {
        if (PatchProxy.isSupport(new Object[]{business, belongPage}, this, patchRedirect, false, "0c865b9abd0bc9b87bc3313f51f1a918", 4611686018427387904L)) {
            return (MonitorInterceptor2) PatchProxy.accessDispatch(new Object[]{business, belongPage}, this, patchRedirect, false, "0c865b9abd0bc9b87bc3313f51f1a918");
        }
        return new MonitorInterceptor2(business, belongPage);
    }
}
