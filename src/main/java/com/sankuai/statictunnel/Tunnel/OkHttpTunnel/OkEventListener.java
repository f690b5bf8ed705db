/*
 * Times the phases of one OkHttp call by saving a start time in a field at each start callback and
 * subtracting it in the matching end callback. Each finished phase appends a "label:value|"
 * segment to eventLog, and the DNS, TLS, connect, request and response phases also send their time
 * to TunnelMonitor under a metric name ending in tagSuffix. Response headers feed a CDN cache
 * metric, and connect results feed reportConnectTime. callEnd logs the collected text; callFailed
 * adds network details and logs it with the exception.
 */
package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import android.text.TextUtils;

import com.dianping.monitor.k;
import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.LogAndMonitor.TunnelMonitor;
import com.sankuai.statictunnel.StaticTunnel;
import com.sankuai.statictunnel.common.ErrorCodes;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds per-call state in plain fields, so one instance is meant for one Call, and each end
 * callback relies on its start callback having run first on the same instance.
 */
public class OkEventListener extends EventListener {

    private static final String TAG = "OkEventListener";
    /**
     * Built up across callbacks, one '|'-terminated segment per event, except the last segment
     * from callFailed, which has no trailing '|'.
     */
    public StringBuilder eventLog;

    /**
     * Empty for a null or empty tag, otherwise "_" plus the tag, so tag "img" turns
     * "static_tunnel_dns" into "static_tunnel_dns_img".
     */
    private String tagSuffix;

    private TunnelMonitor monitor;

    /**
     * Each start field is epoch milliseconds from System.currentTimeMillis() and stays 0 until its
     * start callback runs.
     */
    private long dnsStartTime;
    private long secureConnectStartTime;
    private long requestHeadersStartTime;
    private long requestBodyStartTime;
    private long responseHeadersStartTime;
    private long responseBodyStartTime;
    /**
     * Unlike the other start fields, this one is reset to 0 by connectEnd and connectFailed, so
     * each connect attempt needs its own connectStart to be timed.
     */
    private long connectStartTime;
    private long callStartTime;
    private static final String timeUnit = "ms";
    /**
     * This is shared by every listener and built once when the class loads, so
     * StaticTunnel.getAppContext() must already return a context by then.
     */
    private static k networkMonitor = new k(StaticTunnel.getAppContext());

    public OkEventListener(Call call, String tag) {
        eventLog = new StringBuilder();
        monitor = TunnelMonitor.getInstance();
        // The call's hash code prefixes the log so lines from concurrent calls can be told apart.
        eventLog.append("call:").append(call.hashCode()).append('|');
        tagSuffix = TextUtils.isEmpty(tag) ? "" : "_" + tag;
        TunnelLog.infoWithTag(TAG, "OkEventListener..");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartTime = System.currentTimeMillis();
        TunnelLog.infoWithTag(TAG, "dnsStart");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        long dnsTime = System.currentTimeMillis() - dnsStartTime;
        eventLog.append("dns time:").append(dnsTime).append(timeUnit).append('|');

        // The elapsed milliseconds are narrowed to int next to fixed values 200 and 0; other
        // phases use the same pattern.
        monitor.reportPv("static_tunnel_dns" + tagSuffix,
                200, 0, (int) dnsTime);

        TunnelLog.infoWithTag(TAG, "dnsEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartTime = System.currentTimeMillis();
        TunnelLog.infoWithTag(TAG, "secureConnectStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        long connectSecureTime =  System.currentTimeMillis() - secureConnectStartTime;
        // If handshake is null, the empty version string is still logged and reported.
        String tlsVersion = "";
        if (handshake != null)
            tlsVersion = handshake.tlsVersion().javaName();
        eventLog.append("secure connect time:").append(connectSecureTime).append(timeUnit).append(";tlsVersion:")
                .append(tlsVersion).append('|');

        monitor.reportPv("static_tunnel_secure" + tagSuffix,
                200, 0, (int) connectSecureTime);
        monitor.reportTlsHandshake(tlsVersion, connectSecureTime);
        TunnelLog.infoWithTag(TAG, "secureConnectEnd, tlsVer: " + tlsVersion);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (inetSocketAddress != null)
            eventLog.append("connectStart address:").append(inetSocketAddress.toString()).append('|');
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // Stays 0 when no connectStart preceded this end. For example, a start at 1000 and an end
        // at 1030 give 30, and the field goes back to 0.
        long connectTime = 0L;
        if(connectStartTime > 0) {
            connectTime = System.currentTimeMillis() - connectStartTime;
            connectStartTime = 0L;
        }
        eventLog.append("connect time:").append(connectTime).append(timeUnit).append(";protocol:").append(protocol)
                .append('|');
        monitor.reportPv("static_tunnel_connect" + tagSuffix,
                200, 0, (int) connectTime);
        // recordConnect drops times of 0 or less, so an unmatched end still reaches reportPv above
        // with 0 but not reportConnectTime.
        recordConnect(call, 200, connectTime, protocol, isIpv6(inetSocketAddress.getAddress()));
        TunnelLog.infoWithTag(TAG,
                "connectEnd address: " + inetSocketAddress.getAddress() + ";time: " + connectTime);
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeadersStartTime = System.currentTimeMillis();
        TunnelLog.infoWithTag(TAG, "requestHeadersStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        long requestHeadersTime = System.currentTimeMillis() - requestHeadersStartTime;
        eventLog.append("requestHeaderTime:").append(requestHeadersTime).append('|');
        TunnelLog.infoWithTag(TAG, "requestHeadersEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        requestBodyStartTime = System.currentTimeMillis();
        TunnelLog.infoWithTag(TAG, "requestBodyStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        long rbLoad = System.currentTimeMillis() - requestBodyStartTime;
        // Measured from requestHeadersStart, so this spans header and body writing together, while
        // rbLoad covers only the body.
        long total = System.currentTimeMillis() - requestHeadersStartTime;
        eventLog.append("requestBodyTime:").append(rbLoad).append('|');
        // TODO 这个记录的是总请求时长
        monitor.reportPv("static_tunnel_request" + tagSuffix,
                200, 0, (int) total);
        TunnelLog.infoWithTag(TAG, "requestBodyEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseHeadersStartTime = System.currentTimeMillis();
        TunnelLog.infoWithTag(TAG, "responseHeadersStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        long responseHeadersTime = System.currentTimeMillis() - responseHeadersStartTime;
        eventLog.append("responseHeaderTime:").append(responseHeadersTime).append('|');
        // The header wait time is what the CDN cache metric reports as its time.
        recordCdnCache(call, response, responseHeadersTime);
        TunnelLog.infoWithTag(TAG, "responseHeadersEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        responseBodyStartTime = System.currentTimeMillis();
        TunnelLog.infoWithTag(TAG, "responseBodyStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // TODO 这个记录的是总请求时长
        long load = System.currentTimeMillis() - requestHeadersStartTime;
        // byteCount is narrowed to int for reportPv; load runs from requestHeadersStart to now,
        // covering the request write, the server wait and the body read.
        eventLog.append("responseBodySize:").append(byteCount).append('|')
                .append("responseBodyTime:").append(System.currentTimeMillis() - responseBodyStartTime).append(timeUnit)
                .append('|');
        monitor.reportPv("static_tunnel_response" + tagSuffix,
                200, (int) byteCount, (int) load);

        TunnelLog.infoWithTag(TAG, "responseBodyEnd");
    }

    @Override
    public void callStart(Call call) {
        callStartTime = System.currentTimeMillis();
        TunnelLog.infoWithTag(TAG, "callStart");
    }

    @Override
    public void callEnd(Call call) {
        long callTime = System.currentTimeMillis() - callStartTime;
        eventLog.append("call time:").append(callTime).append(timeUnit).append('|');
        // The collected log is written only here, once per call.
        TunnelLog.info(eventLog.toString());
        TunnelLog.infoWithTag(TAG, "callEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                              Proxy proxy, Protocol protocol, IOException ioe) {
        long connectTime = 0L;
        if(connectStartTime > 0) {
            connectTime = System.currentTimeMillis() - connectStartTime;
            connectStartTime = 0L;
        }
        // A null exception message is appended as the text "null" by StringBuilder.
        eventLog.append("connect failed,protocol:").append(protocol).append(", exception:")
                .append(ioe.getMessage()).append('|');
        // Unlike connectEnd's fixed 200, the status here comes from mapping the exception through
        // ErrorCodes.toErrorCode.
        recordConnect(call, ErrorCodes.toErrorCode(ioe), connectTime, protocol,
                isIpv6(inetSocketAddress.getAddress()));
        TunnelLog.infoWithTag(TAG, "connectFailed, connect time:" + connectTime);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Connection details from the shared k instance are appended after the exception message.
        eventLog.append("call failed, exception:").append(ioe.getMessage()).append('|')
                .append("isNetworkConnected:").append(networkMonitor.a(StaticTunnel.getAppContext())).append('|')
                .append("network info:").append(networkMonitor.d());
        // 打印异常的eventLog
        TunnelLog.logException(eventLog.toString(), ioe);
        TunnelLog.infoWithTag(TAG, "callFailed");
    }


    /**
     * Reports one cache status per response. For a URL without "qcloud.dpfile.com" the status is
     * -2000. For a matching URL it is -2001 when the first X-Cache-Lookup value is missing, null
     * or "Hit From Upstream", and 200 for any other value. Only the first header value counts. Any
     * Throwable is caught and printed, so monitoring errors never leave the OkHttp callback.
     */
    private void recordCdnCache(Call call, Response response, long waitTime) {
        try {
            // Despite the variable name, this is the full URL string, so the domain check below
            // matches anywhere in the URL.
            String host = call.request().url().toString();
            if(TextUtils.isEmpty(host)) {
                return;
            }

            String xcache = "";
            int status = -2000;// 未知，不是腾讯云cdn
            if (host.contains("qcloud.dpfile.com")) {
                List<String> list = response.headers("X-Cache-Lookup");
                status = -2001;// 腾讯云,未知
                if(list != null && list.size() > 0) {
                    xcache = list.get(0);
                    status = xcache == null || xcache.equals("Hit From Upstream") ? -2001 : 200;
                }
            }
            monitor.reportPv("static_tunnel_cdn_cache", status, 0, (int)waitTime);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Skips reporting when time is 0 or less, which covers connect ends with no recorded start. An
     * empty host or a null protocol is reported as "unknow", and a Throwable from the request or
     * monitor is caught and printed.
     */
    private void recordConnect(Call call, int status, long time, Protocol protocol, boolean isIpv6) {
        if(time <= 0) return;
        try {
            String url = call.request().url().host();
            monitor.reportConnectTime(TextUtils.isEmpty(url) ? "unknow" : url,
                    protocol == null ? "unknow" : protocol.toString(), status, time, isIpv6);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * True only for an Inet6Address; IPv4 addresses and null both give false.
     */
    private boolean isIpv6(InetAddress ip) {
        return ip instanceof Inet6Address;
    }
}
