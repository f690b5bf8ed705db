/*
 * Pairs a driver's registration record with a string-to-string audit map, both read by Gson from
 * the driverInfo and auditInfo keys; the class is Serializable, as is RegisterDriverInfo.
 */
package com.meituan.taxi.android.model.carinfo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Map;

public class RegistrationAuditInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("auditInfo")
    public Map<String, String> auditInfo;
    @SerializedName("driverInfo")
    public RegisterDriverInfo driverInfo;
}
