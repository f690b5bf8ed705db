package com.dianping.codelog;

import org.json.JSONObject;

/** Stand-in for the CodeLog SDK's host settings: app id, union id and the extra data of each log. */
public interface CodeLogConfig {
    String getAppId();

    String getUnionId();

    JSONObject getOptionalData();
}
