package com.dianping.nvnetwork;

import java.util.HashMap;
import java.util.Map;

/** The answer of the NV network stack: status code, headers, body bytes or the error, and monitor info. */
public class NetworkResponse {
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final Object error;
    private Map<String, String> monitorInfo;

    NetworkResponse(Builder builder) {
        this.statusCode = builder.statusCode;
        this.headers = builder.headers;
        this.result = builder.result;
        this.error = builder.error;
        this.monitorInfo = builder.monitorInfo;
    }

    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    public Object error() {
        return error;
    }

    public boolean isSuccess() {
        return statusCode / 100 == 2 && error == null;
    }

    public Map<String, String> monitorInfo() {
        return monitorInfo;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setMonitorInfo(Map monitorInfo) {
        this.monitorInfo = monitorInfo;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private int statusCode;
        private HashMap<String, String> headers;
        private byte[] result;
        private Object error;
        private Map<String, String> monitorInfo;

        public Builder() {
        }

        Builder(NetworkResponse response) {
            statusCode = response.statusCode;
            headers = response.headers;
            result = response.result;
            error = response.error;
            monitorInfo = response.monitorInfo;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public NetworkResponse build() {
            return new NetworkResponse(this);
        }
    }
}
