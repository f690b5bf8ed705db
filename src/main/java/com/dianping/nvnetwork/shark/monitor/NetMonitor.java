/*
 * Tracks a network-quality status for the app and pushes every change to StatusDispatcher
 * listeners. Two detectors feed it: a StatusDetector that pings and reports a status, and a
 * DataSource that collects recorded latency, throughput, error-rate and count samples and asks for
 * a fresh ping when its view disagrees with the current status. Nothing runs until schedulePing
 * starts the detector, registers a connectivity listener and optionally schedules a periodic
 * metrics report. The shared status field is written from detector, connectivity and executor
 * callbacks, so it is volatile.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.dianping.monitor.impl.MetricsReporter;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.util.DisplayUtils;
import com.dianping.nvnetwork.util.NetworkUtils2;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.dianping.nvtunnelkit.utils.FingerprintHook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetMonitor {

    /**
     * Lazily created by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile NetMonitor INSTANCE;

    private Context context;
    private volatile NetMonitorStatus status;
    private StatusDetector statusDetector;
    private DataSource dataSource;

    private volatile ScheduledFuture pingFuture;

    /**
     * Becomes true only once, in schedulePing, and is never reset, so the ping setup runs at most
     * once per instance.
     */
    private AtomicBoolean pingScheduled;

    /**
     * Consecutive codes 0 to 6 used only as the "network" tag in reportNetStatus; for example
     * STATE_POOR is 5.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_WIFI = STATE_NONE + 1;
    private static final int STATE_MOBILE = STATE_WIFI + 1;
    private static final int STATE_ETHERNET = STATE_MOBILE + 1;
    private static final int STATE_BAD = STATE_ETHERNET + 1;
    private static final int STATE_POOR = STATE_BAD + 1;
    private static final int STATE_OFFLINE = STATE_POOR + 1;

    private static final String TAG = "TNNetMonitor";

    public NetMonitor(Context context) {
        this.pingScheduled = new AtomicBoolean();
        this.status = NetMonitorStatus.GOOD;
        this.context = context;
        FingerprintHook.init(context);
        final MonitorConfig config = MonitorConfig.getInstance();
        // The detector's verdict is the only path here that changes status; repeated equal
        // verdicts are dropped, so listeners hear only real transitions.
        this.statusDetector = new StatusDetector(config.getPingInterval(), config.getPingTimeout(), config.getPingThreshold(), new NetMonitorListener() {
            @Override
            public void onStatusChanged(NetMonitorStatus status) {
                if (status != NetMonitor.this.status) {
                    TunnelLogger.report(TAG, "net status has changed, " + NetMonitor.this.status + " ==> " + status);
                    NetMonitor.this.status = status;
                    notifyStatusListeners(status);
                }
            }
        });
        // The sample window length is sample count times sample interval from MonitorConfig.
        this.dataSource = new DataSource(config.getDataLowThreshold(), config.getDataHighThreshold(), config.getSampleCount() * config.getSampleInterval(), new NetMonitorListener() {
            @Override
            public void onStatusChanged(NetMonitorStatus status) {
                // A DataSource verdict never sets status directly; it only triggers a ping, and
                // only after schedulePing has run, so the detector's listener decides the final
                // value.
                if (pingScheduled.get() && status != NetMonitor.this.status) {
                    statusDetector.ping();
                }
            }
        });
    }

    /**
     * The context passed on later calls is ignored once the instance exists; the application
     * context is kept so no shorter-lived context is held.
     */
    public static NetMonitor getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (NetMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetMonitor(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private void registerNetworkListener() {
        NetworkUtils2.registerListener(context, "shark", new NetworkUtils2.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(int connectivityType, int subtype, boolean isConnected) {
                TunnelLogger.report(TAG, "net status has changed, connectionType=" + connectivityType + ",subNetworkType=" + subtype + ",isConnected=" + isConnected);
                // On connect the status is re-measured by ping; on disconnect it is set to OFFLINE
                // straight away without pinging.
                if (isConnected) {
                    statusDetector.ping();
                    TunnelLogger.report(TAG, "ping triggered by connect change");
                } else {
                    // The OFFLINE update runs on the monitor executor, and it notifies only if the
                    // status was not already OFFLINE, so repeated disconnect events are collapsed.
                    MonitorExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (NetMonitorStatus.OFFLINE != status) {
                                TunnelLogger.report(TAG, "net connection has changed, " + status + " ==> " + NetMonitorStatus.OFFLINE);
                                status = NetMonitorStatus.OFFLINE;
                                notifyStatusListeners(NetMonitorStatus.OFFLINE);
                            }
                        }
                    });
                }
            }
        });
    }

    private void notifyStatusListeners(NetMonitorStatus status) {
        StatusDispatcher.getInstance().dispatch(status);
    }

    @Deprecated
    public void addStatusListener(@NonNull NetMonitorListener listener) {
        StatusDispatcher.getInstance().addListener(listener);
    }

    @Deprecated
    public void removeStatusListener(@NonNull NetMonitorListener listener) {
        StatusDispatcher.getInstance().removeListener(listener);
    }

    @Deprecated
    public NetMonitorStatus getStatus() {
        return this.status;
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }

    /**
     * Dispatches the configured default status to listeners but leaves the status field unchanged,
     * so getStatus still returns the last detected value.
     */
    public void refreshStatus() {
        notifyStatusListeners(MonitorConfig.getInstance().getDefaultStatus());
    }

    @Deprecated
    public void release() {
        // not implementation
    }

    /**
     * Does nothing while monitoring is disabled; a later call after enabling still works because
     * pingScheduled is only set past that check. The reason string of the first successful call is
     * the one passed to the detector.
     */
    public void schedulePing(final String reason) {
        if (!MonitorConfig.getInstance().isMonitorEnabled()) {
            return;
        }
        if (pingScheduled.compareAndSet(false, true)) {
            // Setup waits 3000 ms on the background looper, then starts the detector, registers
            // the connectivity listener, and possibly the report task, in that order.
            new Handler(DisplayUtils.getBackgroundLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    statusDetector.start(reason);
                    registerNetworkListener();
                    if (MonitorConfig.getInstance().isReportEnabled() && pingFuture == null) {
                        // The report first runs 3 seconds after setup and then every 2 minutes.
                        pingFuture = MonitorExecutor.getInstance().schedule(new Runnable() {
                            @Override
                            public void run() {
                                // The reporting flag is checked again on each run; once it is off
                                // the task cancels itself and clears pingFuture, and since this
                                // setup code runs only once, reporting does not resume.
                                if (MonitorConfig.getInstance().isReportEnabled()) {
                                    reportNetStatus();
                                } else if (pingFuture != null && !pingFuture.isCancelled() && !pingFuture.isDone()) {
                                    pingFuture.cancel(false);
                                    pingFuture = null;
                                }
                            }
                        }, 3000, 120000, TimeUnit.MILLISECONDS);
                    }
                }
            }, 3000);
        }
    }

    public void recordLatency(double latency) {
        dataSource.recordLatency(latency);
    }

    public void recordThroughput(double throughput) {
        dataSource.recordThroughput(throughput);
    }

    public void recordErrorRate(double rate) {
        dataSource.recordErrorRate(rate);
    }

    public void recordCount(double count) {
        dataSource.recordCount(count);
    }

    private static final int PING_DELAY_MS = 3000;

    /**
     * Sends one metric value of 1.0 tagged with the status ordinal and the mapped network code;
     * any failure, including in mapping, is swallowed so the scheduled task keeps running.
     */
    private void reportNetStatus() {
        try {
            MetricsReporter reporter = NVGlobal.getMetricsReporter();
            if (reporter != null) {
                reporter.addTag("status", status.ordinal() + "")
                        .addTag("network", mapNetworkType(NetworkUtils2.getNetworkInfo()) + "")
                        .addValues("NetMonitor_NetStatus", new ArrayList(Collections.nCopies(1, 1.0F))).
                        send();
            }
        } catch (Throwable ignored) {
            // ignored
        }
    }

    /**
     * Turns connection info into one of the STATE codes: null or disconnected gives 0, Wi-Fi gives
     * 1, and mobile subtypes are grouped into codes 2 to 6. For example a connected mobile network
     * with subtype LTE returns STATE_POOR, 5.
     */
    private int mapNetworkType(NetworkUtils2.NetworkInfo2 networkInfo) {
        // 未连接，返回STATE_NONE
        if (networkInfo == null || !networkInfo.connected) {
            return STATE_NONE;
        }
        if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
            return STATE_WIFI;
        }
        if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.subtype) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return STATE_ETHERNET;

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return STATE_BAD;

                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case 19: // LTE_CA
                    return STATE_POOR;

                case 20: // NR (5G)
                    return STATE_OFFLINE;

                default:
                    // TYPE_UNKNOWN或未列出的类型，返回STATE_MOBILE
                    return STATE_MOBILE;
            }
        }
        // Connected networks of any type other than Wi-Fi or mobile also fall through to
        // STATE_NONE.
        return STATE_NONE;
    }
}
