/*
 * Reports failed HTTP calls to NetMonitor from inside an OkHttp interceptor chain, while leaving
 * requests and responses untouched. interceptWithMonitor times each call, sizes the request and
 * then proceeds. A thrown exception is logged, reported and rethrown, and a response whose
 * resolved code is negative is reported before being returned. Requests whose host plus path
 * MonitorHelper skips are never measured.
 */
package com.sankuai.meituan.common.net.okhttp3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.DpMonitorUtil;
import com.sankuai.meituan.common.net.HostInfoManager;
import com.sankuai.meituan.common.net.NetMonitor;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MonitorInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from NetMonitor.getInstance() on the first monitored call and reused after that.
     */
    private NetMonitor monitorReporter;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "916bde0b71d5fe3d4ffecd2fc35cd478", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "916bde0b71d5fe3d4ffecd2fc35cd478");
        }
        return interceptWithMonitor(chain);
    }

    private Response interceptWithMonitor(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "32caff7194c914c118358321b6052a6f", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "32caff7194c914c118358321b6052a6f");
        }
        Request request = chain.request();
        if (this.monitorReporter == null) {
            this.monitorReporter = NetMonitor.getInstance();
        }
        // Key for both the skip check and the report: host "h" with path "/p" gives "h/p", with no
        // scheme, port or query.
        String hostAndPath = request.url().url().getHost() + request.url().url().getPath();
        // Requests on the skip list are passed through without being reported
        if (MonitorHelper.shouldSkip(hostAndPath)) {
            return chain.proceed(request);
        }
        int protocolType = DpMonitorUtil.getProtocolType(request.url().url().getProtocol());
        long currentTimeMillis = System.currentTimeMillis();
        // Approximate bytes sent: the body length (0 when there is no body), plus the header size,
        // plus the full URL's byte count, truncated to int.
        int requestSize = (int) ((request.body() == null ? 0L : request.body().contentLength())
                + DpMonitorUtil.getHeadersSize(request.headers()) + request.url().toString().getBytes().length);
        JSONObject extra = new JSONObject();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The stack trace is captured as text so it can be appended to the log line after the
            // URL and the resolved error code.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            int errorCode = ErrorCodeResolver.fromException(e);
            String logMessage = "url:" + request.url().toString() + ",code:" + errorCode + stringWriter.toString();
            com.dianping.codelog.d.a(e.getClass(), logMessage);
            String ip = HostInfoManager.getInstance().getIp(request.url().host());
            MonitorHelper.addCommonInfo(extra);
            MonitorHelper.addErrorInfo(extra, errorCode, null, request, null);
            // The elapsed time here covers the call up to the failure.
            this.monitorReporter.pv4(0L, hostAndPath, 0, protocolType, errorCode, requestSize, 0, (int) (System.currentTimeMillis() - currentTimeMillis), ip, extra.toString());
            // Rethrown so the caller still sees the failure; the report only observes it.
            throw e;
        }
        int elapsed = (int) (System.currentTimeMillis() - currentTimeMillis);
        int errorCode = ErrorCodeResolver.fromResponse(response);
        // Only negative codes from ErrorCodeResolver count as failures; any other response passes
        // through without a report.
        if (errorCode < 0) {
            String ip = HostInfoManager.getInstance().getIp(request.url().host());
            MonitorHelper.addCommonInfo(extra);
            MonitorHelper.addErrorInfo(extra, errorCode, null, request, null);
            this.monitorReporter.pv4(0L, hostAndPath, 0, protocolType, errorCode, requestSize, 0, elapsed, ip, extra.toString());
            return response;
        }
        return response;
    }
}
