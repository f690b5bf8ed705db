/*
 * Defines the traffic-statistics entry points and hands out the single NetTrafficImpl behind them.
 */
package com.meituan.qcs.android.perf.nettraffic;

import android.app.Application;

/**
 * 流量统计模块
 */
public abstract class NetTraffic {

    public static final String MODULE_NAME = "net-traffic";

    public static NetTraffic getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 初始化
     */
    public abstract void init(Application application, NetTrafficConfig config);

    /**
     * 埋点放在这里
     */
    public abstract void report(TrafficRecord record);

    /**
     * 定时调度
     */
    public abstract void onTick(long timeMillis);

    public abstract void setExpireTime(long timeMillis);

    public abstract boolean isStarted();

    /**
     * Holder idiom: the JVM initializes this class lazily and thread-safely on the first
     * getInstance call, so the instance is built exactly once without locking.
     */
    private static class InstanceHolder {

        private static NetTrafficImpl instance;

        static {
            instance = new NetTrafficImpl();
        }

        public static NetTrafficImpl getInstance() {
            return instance;
        }
    }
}
