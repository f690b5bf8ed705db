/*
 * Built only through Builder; any field left unset stays null or false.
 */
package com.meituan.android.edfu.cvlog.monitor;

/**
 * Stand-in for the edfu cvlog monitor's settings: app id, business tag and debug switch.
 */
public class MonitorConfig {
    public final String appId;
    public final String business;
    public final boolean debug;

    private MonitorConfig(Builder builder) {
        appId = builder.appId;
        business = builder.business;
        debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private String business;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setBusiness(String business) {
            this.business = business;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public MonitorConfig build() {
            return new MonitorConfig(this);
        }
    }
}
