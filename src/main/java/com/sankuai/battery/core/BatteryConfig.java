package com.sankuai.battery.core;

import android.content.Context;

/**
 * Settings of the battery monitor, given by the host app to BatteryMonitorInitializer.init:
 * whether it runs, its sample rate and context, and in which app state (background, foreground,
 * both) each kind of monitoring runs.
 */
public abstract class BatteryConfig {

    public enum MonitorType {
        SupportBgType,
        SupportFgType,
        SupportBgAndFgType
    }

    public abstract boolean isEnabled();

    /** Monitoring starts when the stored random rate is at most this value. */
    public abstract double getSampleRate();

    public abstract Context getContext();

    public abstract MonitorType getBgMonitorType();

    public abstract MonitorType getPageMonitorType();

    public abstract MonitorType getSampleMonitorType();

    public abstract MonitorType getReceiverMonitorType();

    public abstract MonitorType getFgMonitorType();

    public abstract MonitorType getProcessMonitorType();

    public abstract boolean isBatteryExceptionMonitorEnabled();

    /** Starts monitoring whatever the sample rate says. */
    public boolean isForceSample() {
        return false;
    }

    public double getBatteryRate() {
        return getSampleRate();
    }
}
