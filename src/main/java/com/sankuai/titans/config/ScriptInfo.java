/*
 * Gson-mapped script record with its label and labelId, each read from the JSON key of the same
 * name.
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScriptInfo {
    @Expose
    @SerializedName("labelId")
    public String labelId;
    @Expose
    @SerializedName("label")
    public String label;
    @Expose
    @SerializedName("script")
    public String script;
}
