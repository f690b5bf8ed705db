/*
 * Gson-mapped configuration holding a whitelist, a green list and log settings; each
 * @SerializedName binds a field to the short JSON key written above it.
 */
package com.sankuai.meituan.android.knb.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.android.knb.KNBConfigEntity;

import java.util.List;

public class KnbConfig {

    public static class LogConfig {
        /**
         * Read from the JSON key "rate" as a float.
         */
        @Expose
        @SerializedName("rate")
        public float rate;
    }

    @Expose
    @SerializedName("white")
    public List<String> whiteList;

    @Expose
    @SerializedName("green")
    @KNBConfigEntity.TiledConfig(name = "bridge_green")
    public List<String> greenList;

    @Expose
    @SerializedName("log")
    public LogConfig logConfig;
}
