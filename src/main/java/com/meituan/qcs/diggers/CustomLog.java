/*
 * Carries one log line with its thread name as the JSON keys log and threadName; @Keep protects
 * the class from code shrinking.
 */
package com.meituan.qcs.diggers;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class CustomLog {
    @SerializedName("log")
    @Expose
    String log;
    @SerializedName("threadName")
    @Expose
    String threadName;

    CustomLog() {/*package*/}
}
