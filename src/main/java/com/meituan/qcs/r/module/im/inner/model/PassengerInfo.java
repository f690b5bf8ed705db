/*
 * Gson model holding only a passenger avatar string from the passengerAvatar key; it is null when
 * the key is missing.
 */
package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PassengerInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("passengerAvatar")
    public String passengerAvatar;

    public PassengerInfo() {
    }
}
