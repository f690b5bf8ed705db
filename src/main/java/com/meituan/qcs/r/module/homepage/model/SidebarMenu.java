/*
 * One sidebar menu entry read by Gson, made of alias, icon, title, url and tag strings.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class SidebarMenu {
    public static ChangeQuickRedirect redirect;

    /**
     * A fixed alias value; this class itself never compares it against alias.
     */
    public static final String CUSTOMER_SERVICE = "customerService";

    @SerializedName("alias")
    public String alias;

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("tag")
    public String tag;
}
