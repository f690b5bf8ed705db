/*
 * Maps the about-config JSON into plain fields through Gson SerializedName keys: a list of
 * options, each a name paired with a URL.
 */
package com.meituan.qcs.r.android.module.setting.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AboutConfig {
    /**
     * Gson leaves this null when the key is absent from the response.
     */
    @SerializedName("aboutOptions")
    public List<AboutOption> aboutOptions;

    public static class AboutOption {
        @SerializedName("name")
        public String name;

        @SerializedName("url")
        public String url;
    }
}
