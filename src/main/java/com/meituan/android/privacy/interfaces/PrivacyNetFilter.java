package com.meituan.android.privacy.interfaces;

import android.support.annotation.NonNull;

/**
 * Decides how a request's URL is filtered for privacy: the rule that applies to it (the URL to
 * use, the one it came from, the rule's priority and expiry) and how long the request may take.
 */
public interface PrivacyNetFilter {

    NetFilterRule createRule(@NonNull String url);

    long getTimeout(@NonNull String url);

    /** A filter's rule for one URL. */
    interface NetFilterRule {
    }

    /** A rule with its values set field by field. */
    class NetFilterRuleImpl implements NetFilterRule {
        public String url;
        public String originUrl;
        public int priority;
        public long expireTime;
    }
}
