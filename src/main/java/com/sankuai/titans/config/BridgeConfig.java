/*
 * Holds the two string lists and the log settings read from the JSON keys white, green and log,
 * tagged with the TitansConfig key bridge; ConfigManager's Gson sees only these @Expose fields,
 * and toString prints all three.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.titans.config.annotation.TitansConfig;

import java.util.List;

@TitansConfig(key = "bridge")
public class BridgeConfig {

    @Expose
    @SerializedName("white")
    public List<String> whiteList;
    @Expose
    @SerializedName("green")
    public List<String> greenList;
    @Expose
    @SerializedName("log")
    public BridgeLogConfig logConfig;

    @Override
    public String toString() {
        return "Bridge{" +
                "white=" + whiteList +
                ", green=" + greenList +
                ", log=" + logConfig +
                '}';
    }

}
