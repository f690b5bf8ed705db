/*
 * Builds upload client settings through MssConfigBuilder, whose setters only record values. The
 * private constructor, reached through build(), first sets defaults of "default", 5 and S3Plus for
 * region, retry count and request type. It keeps a builder value only when that value passes its
 * check. The signer is taken as is, null included, and the endpoint string is wrapped in a new
 * MssUrls.
 */
package com.meituan.android.mss.model;

import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.sign.AuthProvider;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MssConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String region;
    public MssUrls endpointHolder;
    public int retryCount;
    public AuthProvider signer;
    public MssBaseRequest.RequestType requestType;

    private MssConfig(MssConfigBuilder builder) {
        // When PatchProxy reports a redirect, the dispatched code replaces this constructor and
        // none of the defaults below are set.
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "57dcce1e2afff1b9e13cc6ee9c1f4988", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "57dcce1e2afff1b9e13cc6ee9c1f4988");
            return;
        }
        this.region = "default";
        this.retryCount = 5;
        this.requestType = MssBaseRequest.RequestType.S3Plus;
        // Only positive counts override the default: a builder count of 0 or -2 leaves 5, while 3
        // gives 3.
        if (MssConfigBuilder.getRetryCount(builder) > 0) {
            this.retryCount = MssConfigBuilder.getRetryCount(builder);
        }
        // A region that UrlUtils.isEmpty reports as empty keeps "default".
        if (!UrlUtils.isEmpty(MssConfigBuilder.getRegion(builder))) {
            this.region = MssConfigBuilder.getRegion(builder);
        }
        this.signer = MssConfigBuilder.getSigner(builder);
        // A null request type keeps S3Plus.
        if (MssConfigBuilder.getRequestType(builder) != null) {
            this.requestType = MssConfigBuilder.getRequestType(builder);
        }
        this.endpointHolder = new MssUrls(MssConfigBuilder.getEndpoint(builder));
    }

    public String getRegion() {
        return this.region;
    }

    public static class MssConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int retryCount;
        private String region;
        private AuthProvider signer;
        private MssBaseRequest.RequestType requestType;
        private String endpoint;

        /**
         * These static accessors return the raw values the setters stored, before the constructor
         * applies any default.
         */
        public static int getRetryCount(MssConfigBuilder builder) {
            return builder.retryCount;
        }

        public static String getRegion(MssConfigBuilder builder) {
            return builder.region;
        }

        public static AuthProvider getSigner(MssConfigBuilder builder) {
            return builder.signer;
        }

        public static MssBaseRequest.RequestType getRequestType(MssConfigBuilder builder) {
            return builder.requestType;
        }

        public static String getEndpoint(MssConfigBuilder builder) {
            return builder.endpoint;
        }

        /**
         * Setters store values without checks and return this for chaining; defaults and checks
         * happen only in the MssConfig constructor.
         */
        public MssConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public MssConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public MssConfigBuilder setSigner(AuthProvider signer) {
            this.signer = signer;
            return this;
        }

        public MssConfigBuilder setRequestType(MssBaseRequest.RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public MssConfigBuilder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /**
         * Each call creates a new MssConfig from the builder's current values, so the builder can
         * be changed and built again without altering fields of configs built earlier.
         */
        public MssConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7d823c2906a62e86defad3fe3da0fcf", 4611686018427387904L)) {
                return (MssConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7d823c2906a62e86defad3fe3da0fcf");
            }
            return new MssConfig(this);
        }
    }
}
