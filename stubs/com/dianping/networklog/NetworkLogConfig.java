package com.dianping.networklog;

import org.json.JSONObject;

/** Stand-in for the Logan SDK's config provider: the remote Logan settings, or null. */
public interface NetworkLogConfig {
    JSONObject getLoganConfig();
}
