package com.meituan.qcs.diggers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Payload of an environment event: what every sample source wrote.
 */
class EnvironmentLog {
    @SerializedName("environment")
    @Expose
    final Map<String, Object> mEnvironment = new HashMap<>();
}
