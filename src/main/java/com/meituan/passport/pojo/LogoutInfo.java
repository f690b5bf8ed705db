package com.meituan.passport.pojo;

import java.util.Map;

/** Why and from where a user is logged out: the source's name and its data. */
public class LogoutInfo {
    public final String source;
    public final Data data;
    public final Map<String, String> extra;

    public LogoutInfo(String source, Data data, Map<String, String> extra) {
        this.source = source;
        this.data = data;
        this.extra = extra;
    }

    /** The data that a logout source gives. */
    public abstract static class Data {
    }

    /** A logout with a plain reason. */
    public static class DefaultData extends Data {
        public final String reason;

        public DefaultData(String reason) {
            this.reason = reason;
        }
    }

    /** A logout asked for by a mini program. */
    public static class MMPData extends Data {
        public final String appId;
        public final String appName;

        public MMPData(String appId, String appName) {
            this.appId = appId;
            this.appName = appName;
        }
    }
}
