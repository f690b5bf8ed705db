/*
 * Retrofit interceptor that tags every outgoing request with a "request-belong" header and reports
 * the result to the Skyeye reporter. The result is classed as success, timeout or other failure.
 * Two conversion callbacks read that header back from the request they receive and report parse
 * results under "data_convert". Each entry point first checks ReportFilter for its module and
 * skips all reporting when that module is disabled.
 */
package com.sankuai.meituan.skyeye.library;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.exception.ConversionException;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.skyeye.library.core.ReportFilter;
import com.sankuai.meituan.skyeye.library.core.DebugSwitch;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class NetworkMonitor implements NetworkMonitorInterceptor {
    /**
     * Passed to DebugSwitch.getBelong to pick the tag; the no-arg constructor leaves it false.
     */
    private boolean sdkFlag;

    public NetworkMonitor() {
        sdkFlag = false;
    }

    public NetworkMonitor(boolean sdkFlag) {
        this.sdkFlag = sdkFlag;
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {

        // When disabled, the original request is forwarded with no header added.
        if (!ReportFilter.getInstance().isEnabled("network_request",null,false)){
            if (DebugSwitch.reportBlockLogEnabled){
                System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", "network_request","null"));
            }
            return chain.proceed(chain.request());
        }

        //添加beLong的header 请求头
        final String belong = DebugSwitch.getBelong(sdkFlag);

        Request request = chain.request();

        // A null request is not forwarded; the interceptor returns null at once.
        if (request == null) {
            return null;
        }

        // The builder makes a new request with the header added; "request" itself stays unchanged
        // and supplies the URL for the reports below.
        Request newRequest = request.newBuilder()
                .addHeader("request-belong", belong)
                .build();

        RawResponse rawResponse;
        try {
            rawResponse = chain.proceed(newRequest);
        } catch (SocketTimeoutException e) {
            final Map dictSocketTimeout = buildReportMap("", e.getMessage(), belong, request.url());
            if (DebugSwitch.isDebug()) {
                System.out.println("Bussiness-Monitor:responseTimeOut:Error:" + dictSocketTimeout.toString());
            }
            DebugSwitch.getReporter().report("sdk_skyeye", "network_request", "skyeye_network_request_timeout", "网络监控-网络超时", dictSocketTimeout);
            throw e;
        } catch (Exception e) {
            final Map dictException = buildReportMap("", e.getMessage(), belong, request.url());
            if (DebugSwitch.isDebug()) {
                System.out.println("Bussiness-Monitor:exception:Error:" + dictException.toString());
            }
            // The debug print above runs even for failures that are not reported.
            final String exceptionMessage = e.getMessage();
            // Messages starting with "Interrupted while" or equal to "Already canceled" are not
            // reported; e.g. "connect timeout" goes to timeout, and a null or empty message goes
            // to other. All cases rethrow.
            if (!TextUtils.isEmpty(exceptionMessage)
                    && (exceptionMessage.startsWith("Interrupted while")
                    || exceptionMessage.equals("Already canceled"))) {
                // do nothing
            } else if (!TextUtils.isEmpty(exceptionMessage)
                    && (exceptionMessage.contains("timeout") || exceptionMessage.contains("Timeout"))) {
                DebugSwitch.getReporter().report("sdk_skyeye", "network_request", "skyeye_network_request_timeout", "网络监控-网络超时", dictException);
            } else {
                DebugSwitch.getReporter().report("sdk_skyeye", "network_request", "skyeye_network_request_other", "网络监控-其他", dictException);
            }
            throw e;
        }

        // A null response is reported as other and still returned as null.
        if (rawResponse == null) {
            final Map dictNull = buildReportMap("", "respense empty", belong, request.url());
            if (DebugSwitch.isDebug()) {
                System.out.println("Bussiness-Monitor:respenseEmpty:Error:" + dictNull.toString());
            }
            DebugSwitch.getReporter().report("sdk_skyeye", "network_request", "skyeye_network_request_other", "网络监控-其他", dictNull);
        } else {
            int responseCode = rawResponse.code();
            // Only codes 200 to 299 count as success; e.g. 304 or 404 goes to the else branch with
            // statusCode "304" or "404".
            if (responseCode < 300 && responseCode >= 200) {
                final Map dict = new HashMap();
                dict.put("belong", belong);
                dict.put("requestUrl", request.url());
                if (DebugSwitch.isDebug()) {
                    System.out.println("Bussiness-Monitor:response:success:" + dict.toString());
                }
                DebugSwitch.getReporter().report("sdk_skyeye", "network_request", "skyeye_network_request_success", dict);
            } else {
                final Map dictError = buildReportMap(String.valueOf(responseCode), "responseCodeError", belong, request.url());
                if (DebugSwitch.isDebug()) {
                    System.out.println("Bussiness-Monitor:responseCode:Error:" + dictError.toString());
                }
                DebugSwitch.getReporter().report("sdk_skyeye", "network_request", "skyeye_network_request_other", "网络监控-其他", dictError);
            }
        }

        return rawResponse;
    }

    /**
     * Packs statusCode and errorReason into one JSON string under "errorMessage"; if Gson throws,
     * errorMessage stays "". E.g. ("404", "responseCodeError") yields a JSON object holding both
     * values.
     */
    private Map buildReportMap(String statusCode, String errorReason, String belong, String requestUrl) {
        final Map dict = new HashMap();
        dict.put("statusCode", statusCode);
        dict.put("errorReason", errorReason);
        String errorMessage = "";
        try {
            errorMessage = new Gson().toJson(dict);
        } catch (Exception e) {
            // errorMessage stays empty
        }
        final Map params = new HashMap();
        params.put("belong", belong);
        params.put("requestUrl", requestUrl);
        params.put("errorMessage", errorMessage);
        return params;
    }

    /**
     * A null request yields empty "belong" and "requestUrl" values rather than an exception.
     */
    @Override
    public void onConvertSuccess(Call call, Request request) {

        if (!ReportFilter.getInstance().isEnabled("data_convert",null,false)){
            if (DebugSwitch.reportBlockLogEnabled){
                System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", "data_convert","null"));
            }
            return ;
        }

        final Map dict = new HashMap();
        dict.put("belong", request == null ? "" : request.header("request-belong"));
        dict.put("requestUrl", request == null ? "" : request.url());

        if (DebugSwitch.isDebug()) {
            System.out.println("Bussiness-Monitor:Http:onConvertSuccess:" + dict.toString());
        }

        DebugSwitch.getReporter().report("sdk_skyeye", "data_convert", "skyeye_data_convert_success", dict);
    }

    @Override
    public void onConvertError(Call call, Request request, Throwable t) {
        if (!ReportFilter.getInstance().isEnabled("data_convert",null,false)){
            if (DebugSwitch.reportBlockLogEnabled){
                System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]", "data_convert","null"));
            }
            return ;
        }

        // passport error do not report exception
        if (t != null && t.getCause() != null && t.getCause().getClass() != null && TextUtils
                .equals(t.getCause().getClass().getName(), "com.meituan.passport.exception.ApiException")) {
            return;
        }

        // The tag is the header that intercept added, so a request that bypassed the tagging gives
        // whatever header() returns for a missing name.
        final String belong = request == null ? "" : request.header("request-belong");

        final String requestUrl = request == null ? "" : request.url();

        String errorMessage = "";

        // For a ConversionException with a cause, the cause's message is used; otherwise the
        // throwable's own message is used, or "" when t is null.
        if (t instanceof ConversionException && t.getCause() != null) {
            errorMessage = t.getCause().getMessage();
        } else {
            errorMessage = t == null ? "" : t.getMessage();
        }

        final Map dict = new HashMap();
        dict.put("belong", belong);
        dict.put("requestUrl", requestUrl);
        dict.put("errorMessage", errorMessage);
        if (DebugSwitch.isDebug()) {
            System.out.println("Bussiness-Monitor:Http:onConvertError:" + dict.toString());
        }
        DebugSwitch.getReporter().report("sdk_skyeye", "data_convert","skyeye_data_convert_other","数据解析监控-其他",dict);
    }
}
