/*
 * Gson target for IChatService.getPassengerChatMetaInfo, giving the passenger id and avatar string
 * for a numeric chat uid.
 */
package com.meituan.taxi.android.model.rider;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PassengerInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("passengerId")
    public long passengerId;

    @SerializedName("passengerAvatar")
    public String passengerAvatar;
}
