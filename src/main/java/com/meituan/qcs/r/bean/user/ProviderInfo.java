package com.meituan.qcs.r.bean.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A transport provider the driver works for or may choose. used marks the one in use.
 */
public class ProviderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("providerId")
    public int providerId;
    @SerializedName("providerName")
    public String providerName;
    @SerializedName("providerShortName")
    public String providerShortName;
    @SerializedName("providerLogoUrl")
    public String providerLogoUrl;
    @SerializedName("providerRegStatus")
    public int providerRegStatus;
    @SerializedName("providerAuditStatus")
    public int providerAuditStatus;
    @SerializedName("providerAuditStatusDescribe")
    public String providerAuditStatusDescribe;
    @SerializedName("used")
    public int used;
    /** The driver's own account under this provider; selecting the provider sends it. */
    @SerializedName("driverId")
    public long driverId;
}
