/*
 * Measures download tasks and reports the numbers through Raptor-style agents. `recordQueueStart`
 * stamps a task when it is queued, `reportQueueWait` stamps it when its download begins, and
 * `reportTaskFinished` removes both stamps and reports total and download time. Every `report*`
 * metric method builds a fresh `n` agent, adds string tags plus one single-value float list, then
 * calls `a()`. Each of these is sampled independently by `shouldReport`. `setTunnelConfig` must
 * run before any report, because sampling rates and flags are read from `tunnelConfig`.
 */
package com.sankuai.statictunnel.LogAndMonitor;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.monitor.impl.a;
import com.dianping.monitor.impl.n;
import com.sankuai.statictunnel.StaticTunnel;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.download.DownloadTask;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class TunnelMonitor extends a {
    private boolean enabled;
    private TunnelConfig tunnelConfig;
    private static final String monitorTag = "STMonitor";
    /**
     * Computed once, when the class is initialized, so if `StaticTunnel.init` has not yet set the
     * app id this stays "0".
     */
    private static final String appIdString = StaticTunnel.getAppId() + "";

    /**
     * Keyed by `DownloadTask`, so lookups rely on its equals/hashCode. Entries are removed only in
     * `reportTaskFinished`, so a task that never finishes stays in both maps.
     */
    private Map<DownloadTask, Long> queueStartTimes;
    private Map<DownloadTask, Long> downloadStartTimes;
    private Random random;

    /**
     * `volatile` lets the double-checked locking in `getInstance` publish a fully constructed
     * monitor to other threads.
     */
    private static volatile TunnelMonitor instance = null;

    public static TunnelMonitor getInstance() {
        if (instance == null) {
            synchronized (TunnelMonitor.class) {
                if (instance == null) {
                    instance = new TunnelMonitor();
                }
            }
        }
        return instance;
    }

    public TunnelMonitor() {
        super(StaticTunnel.getAppContext(), StaticTunnel.getAppId());
        queueStartTimes = new ConcurrentHashMap<>();
        downloadStartTimes = new ConcurrentHashMap<>();
        random = new Random();
    }

    public void setTunnelConfig(final TunnelConfig tunnelConfig) {
        // `enabled` follows the config's raptor upload flag; a later `setEnabled` call overrides
        // it until the next `setTunnelConfig`.
        this.enabled = tunnelConfig.getRaptorUpload();
        this.tunnelConfig = tunnelConfig;
    }

    @Override
    public String getUnionid() {
        return StaticTunnel.getUnionid();
    }

    public void reportPv(final String key, final int statusCode, final int value, final int consumeTime) {
        super.pv4(0, key, 0, 0, statusCode, 0, value, consumeTime, null, null, tunnelConfig.getRaptorSamplingRate());
    }

    public void recordQueueStart(final DownloadTask downloadTask) {
        final long queueStartTimestamp = System.currentTimeMillis();
        queueStartTimes.put(downloadTask, queueStartTimestamp);
    }

    /**
     * The download start is stored even when no queue start exists, so `reportTaskFinished` can
     * still report download time for such a task.
     */
    public void reportQueueWait(final DownloadTask downloadTask) {
        final long downloadStartTimestamp = System.currentTimeMillis();
        downloadStartTimes.put(downloadTask, downloadStartTimestamp);
        final Long queueStartTimestamp = queueStartTimes.get(downloadTask);

        // The wait time is reported only when a queue start was recorded. For example, a task
        // queued at 1000 ms and started at 1250 ms reports 250 ms under its priority. This path is
        // gated by sampling only, not by `enabled`.
        if (queueStartTimestamp != null && queueStartTimestamp > 0) {
            final long waitTimestamp = downloadStartTimestamp - queueStartTimestamp;
            TunnelLog.infoWithTag(monitorTag, "task queue wait time:" + waitTimestamp);
            reportTaskPriority(downloadTask.getPriority(), waitTimestamp);
        }
    }

    public void reportTaskFinished(final DownloadTask downloadTask, final int statusCode, final int value) {
        // Both entries are removed before any check, so the maps are cleaned up even when
        // reporting is disabled.
        final Long queueStartTimestamp = queueStartTimes.remove(downloadTask);
        final Long downloadStartTimestamp = downloadStartTimes.remove(downloadTask);

        if (queueStartTimestamp != null && queueStartTimestamp > 0) {
            // Total time is counted from the queue start, so it includes the wait. For a task
            // queued at 1000, started at 1250 and finished at 2000, the pv reports 1000 ms and the
            // download time below is 750 ms.
            final int timeConsuming = (int) (System.currentTimeMillis() - queueStartTimestamp);
            if (enabled) {
                // Tasks without their own monitor key are reported under "static_tunnel_download".
                reportPv(downloadTask.getMonitorKey() != null ? downloadTask.getMonitorKey() : "static_tunnel_download", statusCode, value, timeConsuming);
            }
        }
        if (downloadStartTimestamp != null && downloadStartTimestamp > 0) {
            final int timeConsuming = (int) (System.currentTimeMillis() - downloadStartTimestamp);
            if (enabled) {
                TunnelLog.infoWithTag(monitorTag, "task download time:" + timeConsuming);
                reportDownloadTime(statusCode, timeConsuming);
            }
        }
    }

    // http code, download request time in ms
    public void reportDownloadTime(final int statusCode, final float downloadRequestTime) {
        if (!shouldReport()) {
            return;
        }
        // A new agent is created per report, so tags never carry over between metrics.
        n raptorAgent = new n(StaticTunnel.getSdkCode(),
                StaticTunnel.getAppContext(),
                StaticTunnel.getUnionid());
        raptorAgent.a("cdn_phoenix_on", tunnelConfig.getUseCDNRecovery() ? "1" : "0");
        raptorAgent.a("http_dns_on", tunnelConfig.getUseHttpDNS() ? "1" : "0");
        raptorAgent.a("app_id", appIdString);
        raptorAgent.a("http_code", statusCode + "");
        raptorAgent.a("download_response_time", Collections.singletonList(downloadRequestTime));
        raptorAgent.a();
    }

    public void reportConnectTime(String hostPath, String httpVersion, int httpCode, float connectTime, boolean isIpv6) {
        if (!shouldReport()) {
            return;
        }
        n raptorAgent = new n(StaticTunnel.getSdkCode(),
                StaticTunnel.getAppContext(),
                StaticTunnel.getUnionid());
        raptorAgent.a("url_host", hostPath);
        raptorAgent.a("protocol", httpVersion);
        raptorAgent.a("app_id", appIdString);
        raptorAgent.a("http_code", httpCode + "");
        raptorAgent.a("ip_protocol", isIpv6 ? "ipv6" : "ipv4");
        raptorAgent.a("download_connect_time", Collections.singletonList(connectTime));
        raptorAgent.a();
    }

    public void reportTlsHandshake(String tlsVersion, long tlsHandshakeTime) {
        if (!shouldReport()) {
            return;
        }
        n raptorAgent = new n(StaticTunnel.getSdkCode(),
                StaticTunnel.getAppContext(),
                StaticTunnel.getUnionid());
        raptorAgent.a("app_id", appIdString);
        // A null or empty TLS version is tagged as "unknown" rather than left blank.
        raptorAgent.a("tls_ver", TextUtils.isEmpty(tlsVersion) ? "unknown" : tlsVersion);
        raptorAgent.a("tls_handshake_time", Collections.singletonList((float) tlsHandshakeTime));
        raptorAgent.a();
    }

    public void reportQueueStatus(final int concurrentCount, final int queueSize) {
        if (!shouldReport()) {
            return;
        }
        n raptorAgent = new n(StaticTunnel.getSdkCode(),
                StaticTunnel.getAppContext(),
                StaticTunnel.getUnionid());
        raptorAgent.a("app_id", appIdString);
        raptorAgent.a("concurrent_count", String.valueOf(concurrentCount));
        raptorAgent.a("wait_queue_size", Collections.singletonList((float) queueSize));
        raptorAgent.a();
    }

    public void reportTaskPriority(final DownloadTask.TaskPriority priority, long priorityWaitTime) {
        if (!shouldReport()) {
            return;
        }
        n raptorAgent = new n(StaticTunnel.getSdkCode(),
                StaticTunnel.getAppContext(),
                StaticTunnel.getUnionid());
        raptorAgent.a("app_id", appIdString);

        raptorAgent.a("priority", priority.getDesc());
        raptorAgent.a("supportPriority", tunnelConfig.supportDownloadPriority ? "1" : "0");
        raptorAgent.a("chooseSTPriorityQueue", tunnelConfig.chooseSTPriorityQueue ? "1" : "0");
        raptorAgent.a("static_tunnel_task_wait_time", Collections.singletonList((float) priorityWaitTime));
        raptorAgent.a();
    }


    private boolean shouldReport() {
        // `nextFloat` is in [0, 1), so a call reports when the value falls below the rate. A rate
        // of 0.2 uploads about one call in five, 0 uploads none, and 1 or more uploads all.
        if (random.nextFloat() >= tunnelConfig.metricUploadSamplingRate) {
            if (StaticTunnel.getDebugEnabled()) {
                Log.d(monitorTag, "needReport --> no upload");
            }
            return false;
        }
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // strips the scheme and the query string from the url
    @Override
    public String getCommand(final String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        int stopIdx;
        int startIdx = url.indexOf('?');
        if (startIdx < 0) {
            startIdx = url.length();
        }
        stopIdx = url.indexOf("://");
        if (stopIdx < 0 || stopIdx > startIdx) {
            stopIdx = -3;
        }
        return url.substring(stopIdx + 3, startIdx);
    }

}
