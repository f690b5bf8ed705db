/*
 * Holds two ProviderInfo lists read from canChooseProviderList and canRegisterProviderList into
 * shorter field names; either list is null when its key is absent.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.bean.user.ProviderInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ProviderList {

    public static ChangeQuickRedirect redirect;

    @SerializedName("canChooseProviderList")
    public List<ProviderInfo> canChooseProviders;

    @SerializedName("canRegisterProviderList")
    public List<ProviderInfo> canRegisterProviders;
}
