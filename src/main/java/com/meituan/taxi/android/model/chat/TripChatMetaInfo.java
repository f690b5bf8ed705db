/*
 * Gson-mapped chat setup record for one order, holding participant ids, order id and status, a
 * passenger mobile, a virtual phone, quick replies, and a result code with message. Every field is
 * public and filled by its JSON key, so a Java name need not match its key.
 */
package com.meituan.taxi.android.model.chat;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TripChatMetaInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The JSON key is appId while the field is appid, so renaming the field is harmless but
     * changing the annotation breaks parsing.
     */
    @SerializedName("appId")
    public int appid;
    @SerializedName("chatUid")
    public long chatUid;
    @SerializedName("driverId")
    public long driverId;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("passengerId")
    public long passengerId;
    @SerializedName("passengerMobile")
    public String passengerMobile;
    @SerializedName("quickReplies")
    public List<QuickReply> quickReplies;
    @SerializedName("resultCode")
    public int resultCode;
    @SerializedName("resultMsg")
    public String resultMsg;
    @SerializedName("virtualPhone")
    public String virtualPhone;
}
