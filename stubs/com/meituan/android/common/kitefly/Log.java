package com.meituan.android.common.kitefly;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the maker's Kitefly/Babel log record: a message with its channel, tag and fields. */
public class Log {
    public final String log;
    public final String raw;
    public final String tag;
    public final String reportChannel;
    public final boolean generalChannelStatus;
    public final Map<String, Object> optional;
    public final double value;
    public final String token;
    public final long timestamp;

    Log(Builder builder) {
        this.log = builder.log;
        this.raw = builder.raw;
        this.tag = builder.tag;
        this.reportChannel = builder.reportChannel;
        this.generalChannelStatus = builder.generalChannelStatus;
        this.optional = builder.optional;
        this.value = builder.value;
        this.token = builder.token;
        this.timestamp = builder.timestamp;
    }

    @Override
    public String toString() {
        return "Log{tag=" + tag + ", channel=" + reportChannel + ", value=" + value + ", token=" + token + ", log=" + log + ", raw=" + raw + ", optional=" + optional + "}";
    }

    public static class Builder {
        private final String log;
        private String raw;
        private String tag;
        public String reportChannel;
        private boolean generalChannelStatus;
        private Map<String, Object> optional = new HashMap<>();
        private double value;
        private String token;
        private long timestamp;

        public Builder(String log) {
            this.log = log;
        }

        public Builder raw(String raw) {
            this.raw = raw;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder reportChannel(String channel) {
            this.reportChannel = channel;
            return this;
        }

        public Builder generalChannelStatus(boolean status) {
            this.generalChannelStatus = status;
            return this;
        }

        public Builder optional(Map<String, ?> optional) {
            this.optional = optional == null ? new HashMap<String, Object>() : new HashMap<String, Object>(optional);
            return this;
        }

        public Builder value(double value) {
            this.value = value;
            return this;
        }

        /** The reporting app's token. */
        public Builder token(String token) {
            this.token = token;
            return this;
        }

        /** The record's fields (the same map as {@link #optional}). */
        public Builder details(Map<String, ?> details) {
            return optional(details);
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Log build() {
            return new Log(this);
        }
    }
}
