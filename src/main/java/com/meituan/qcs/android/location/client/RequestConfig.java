package com.meituan.qcs.android.location.client;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * What one listener asks of the location client: how often, whether GPS is wanted, whether the
 * city of each fix is looked up, and whether the first fix is delivered at once. Built through
 * RequestConfigBuilder; it has no setters.
 */
public class RequestConfig {

    /**
     * Interval used when the builder sets none, in milliseconds.
     */
    private static final long DEFAULT_INTERVAL = 1000L;

    private final long interval;
    private final boolean useGps;
    private final boolean useCityDetail;
    private final boolean immediate;

    private RequestConfig(RequestConfigBuilder builder) {
        this.interval = builder.interval;
        this.useGps = builder.useGps;
        this.useCityDetail = builder.useCityDetail;
        this.immediate = builder.immediate;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isUseGps() {
        return useGps;
    }

    public boolean isUseCityDetail() {
        return useCityDetail;
    }

    @NonNull
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("interval", interval);
        map.put("use_gps", useGps);
        map.put("use_city_detail", useCityDetail);
        map.put("immediate", immediate);
        return map;
    }

    public static class RequestConfigBuilder {
        private long interval = DEFAULT_INTERVAL;
        private boolean useGps;
        private boolean useCityDetail;
        private boolean immediate;

        public RequestConfigBuilder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public RequestConfigBuilder setUseGps(boolean useGps) {
            this.useGps = useGps;
            return this;
        }

        public RequestConfigBuilder setUseCityDetail(boolean useCityDetail) {
            this.useCityDetail = useCityDetail;
            return this;
        }

        public RequestConfigBuilder setImmediate(boolean immediate) {
            this.immediate = immediate;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
