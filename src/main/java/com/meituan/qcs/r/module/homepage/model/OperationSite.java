/*
 * One operation site entry read by Gson: alias, icon, title, subtitle and url strings, each left
 * null when absent from the JSON.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class OperationSite {

    public static ChangeQuickRedirect redirect;

    @SerializedName("alias")
    public String alias;

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("url")
    public String url;
}
