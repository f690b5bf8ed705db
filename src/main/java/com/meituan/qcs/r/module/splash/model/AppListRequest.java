/*
 * Request body for the app-list upload; Gson writes the list under the key apps.
 */
package com.meituan.qcs.r.module.splash.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListRequest {
    @SerializedName("apps")
    public List<String> apps;

    public AppListRequest(List<String> apps) {
        this.apps = apps;
    }
}
