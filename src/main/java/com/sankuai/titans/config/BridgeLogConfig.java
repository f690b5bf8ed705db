/*
 * Holds the float sampling rate read from the JSON key rate, which the Required and Pattern
 * annotations mark as mandatory and restricted to a decimal pattern; toString prints it as
 * BridgeLog{rate=...}.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.asl.annotation.constrains.Pattern;
import com.sankuai.asl.annotation.constrains.Required;

public class BridgeLogConfig {

    @Expose
    @SerializedName("rate")
    @Required(message = "桥上报率必填")
    @Pattern(regexp = "'^0|(0\\.([1-9]|[0-9][1-9]))|1$'", message = "KNB 前端桥上报采样率值需为小数，且在 0 ~ 1")
    public float rate;

    @Override
    public String toString() {
        return "BridgeLog{" +
                "rate=" + rate +
                '}';
    }
}
