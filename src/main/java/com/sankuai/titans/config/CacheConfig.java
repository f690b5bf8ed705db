/*
 * Maps the cache section's JSON keys clear, clearFileList and customKey onto fields; clear and
 * customKey carry Required constraints, while clearFileList has no constraint and stays null when
 * absent.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.asl.annotation.constrains.Required;
import com.sankuai.titans.config.annotation.TitansConfig;

import java.util.List;

@TitansConfig(key = "cache")
public class CacheConfig {

    @Expose
    @SerializedName("clear")
    @Required(message = "清理内核版本 必填")
    public List<String> clearList;
    @Expose
    @SerializedName("clearFileList")
    public List<String> clearFileList;

    @Expose
    @SerializedName("customKey")
    @Required(message = "")
    public String customKey;
}
