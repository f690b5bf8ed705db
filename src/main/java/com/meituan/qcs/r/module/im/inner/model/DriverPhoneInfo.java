/*
 * Gson model whose only field, virtualPhone, is read from the JSON key driverVirtualPhone, not
 * from its own name.
 */
package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverPhoneInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("driverVirtualPhone")
    public String virtualPhone;

    public DriverPhoneInfo() {
    }
}
