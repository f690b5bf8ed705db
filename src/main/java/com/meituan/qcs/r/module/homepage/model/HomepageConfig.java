/*
 * Top-level homepage configuration as Gson reads it, gathering sidebar menus, operation sites, a
 * configVersion string and the nested ExtendInfo; any list or object missing from the JSON stays
 * null.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class HomepageConfig {

    public static ChangeQuickRedirect redirect;

    @SerializedName("sidebarMenus")
    public List<SidebarMenu> sidebarMenus;

    @SerializedName("operationSites")
    public List<OperationSite> operationSites;

    @SerializedName("configVersion")
    public String configVersion;

    @SerializedName("extendInfo")
    public ExtendInfo extendInfo;
}
