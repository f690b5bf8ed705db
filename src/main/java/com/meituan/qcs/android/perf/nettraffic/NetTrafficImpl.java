/*
 * Runs traffic statistics. init builds a TrafficMonitor from the config, starts it with the
 * resolved network type, and starts activity-lifecycle and network-change triggers with this
 * object as their ReportScheduler. Records given to report go to the monitor's collect. onTick and
 * onSchedule refresh the network type and forward the previous and current types with the time.
 * setExpireTime forwards a time to the monitor's expiry check. Every public entry returns early
 * until init has set started.
 */
package com.meituan.qcs.android.perf.nettraffic;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.time.TimeSync;
import com.meituan.qcs.android.perf.nettraffic.bean.NetworkType;
import com.meituan.qcs.android.perf.nettraffic.core.NetTrafficStorage;
import com.meituan.qcs.android.perf.nettraffic.core.ReportScheduler;
import com.meituan.qcs.android.perf.nettraffic.core.TrafficMonitor;
import com.meituan.qcs.android.perf.nettraffic.core.recordtrigger.ActivityLifecycleTrigger;
import com.meituan.qcs.android.perf.nettraffic.core.recordtrigger.NetworkTypeChange;
import com.meituan.qcs.android.perf.nettraffic.core.recordtrigger.TriggerListener;

public class NetTrafficImpl extends NetTraffic implements ReportScheduler {

    private Application application;
    private Context context;
    private TrafficMonitor engine;
    private volatile boolean started;
    private NetworkType currentNetworkType;

    /**
     * 通过 config 初始化网络流量监听器
     *
     * @param app    application
     * @param config 配置参数
     */
    @Override
    public void init(Application app, NetTrafficConfig config) {
        if (started) {
            // 已经初始化过，重复调用，直接返回
            return;
        }

        // Set before the argument checks, so a second init returns at once even if the first one
        // threw.
        started = true;

        if ((null == app) || (null == config) || (null == config.listener)) {
            throw new IllegalArgumentException();
        }

        if (config.enabled) {
            // Only an enabled config initializes time sync; the monitor below is created either
            // way.
            TimeSync.init(app);
        }

        this.application = app;
        this.context = app.getApplicationContext();
        this.engine = new TrafficMonitor(context, config.listener, config.reportIntervalSec, config.expireSec, config.factory);

        // Resolved before start so the monitor begins with the live type when there is one, or
        // else the last saved one.
        currentNetworkType = resolveNetworkType(context);
        engine.start(currentNetworkType.getValue());

        // 注册触发器
        registerTrigger(new ActivityLifecycleTrigger());
        registerTrigger(new NetworkTypeChange());
    }

    /**
     * 注册触发器
     *
     * @param trigger 触发器
     */
    private void registerTrigger(TriggerListener trigger) {
        trigger.start(application, this);
    }

    /**
     * 获取网络状态
     */
    private NetworkType resolveNetworkType(Context context) {
        NetworkType networkType = NetworkType.getConnType(context);
        // Any state other than no network or unknown is saved. Otherwise the last saved type is
        // used, so starting offline after a saved wifi state starts the monitor with wifi.
        if (networkType != NetworkType.noNetWork && networkType != NetworkType.unknown) {
            // 存在网络，则存储
            NetTrafficStorage.getInstance(context).saveLastNetworkType(networkType);
        } else {
            // 从存储中读取最新的网络状态
            networkType = NetTrafficStorage.getInstance(context).getLastNetworkType();
        }
        return networkType;
    }

    /**
     * 上报数据
     */
    @Override
    public void report(TrafficRecord record) {
        if (!started) {
            return;
        }

        // Records without a name are dropped, for example one built with the no-arg constructor
        // and never given setName.
        if ((null == record) || TextUtils.isEmpty(record.getName())) {
            return;
        }

        if (null != engine) {
            engine.collect(record);
        }
    }

    /**
     * 定时调度
     */
    @Override
    public void onSchedule(long currentTimeMillis) {
        if (!started) {
            return;
        }

        // 先记录当前的网络类型
        NetworkType curr = currentNetworkType;
        // 再实时检测获取网络类型
        NetworkType real = NetworkType.getConnType(context);
        // Only a switch to mobile or wifi is adopted. Losing the network keeps the previous type,
        // so the previous and current values passed on stay equal.
        if ((real.equals(NetworkType.mobile) || real.equals(NetworkType.wifi)) && curr != real) {
            // 存在网络相关切换，则进行存储
            this.currentNetworkType = real;
            NetTrafficStorage.getInstance(context).saveLastNetworkType(real);
        }

        if (null != engine) {
            engine.onSchedule(curr.getValue(), currentNetworkType.getValue(), currentTimeMillis);
        }
    }

    /**
     * 定时调度
     */
    @Override
    public void onTick(long currentMillis) {
        if (!started) {
            return;
        }

        // The started check repeats inside onSchedule; this method only delegates to it.
        onSchedule(currentMillis);
    }

    @Override
    public void setExpireTime(long currentMillis) {
        if (!started) {
            return;
        }

        if (null != engine) {
            // The value is handed to the monitor's checkExpired; the expiry length was fixed at
            // init from config.expireSec.
            engine.checkExpired(currentMillis);
        }
    }

    @Override
    public boolean isStarted() {
        return this.started;
    }
}
