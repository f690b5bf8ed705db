/*
 * Gson model of a chat session reply: passenger and driver ids, chatUid, appId, the order id and
 * its status, a virtual phone and the passenger's mobile number, a list of QuickReply entries, and
 * a result code and message. Each field comes from the JSON key in its SerializedName, and absent
 * keys leave 0 or null.
 */
package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ChatSessionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("passengerId")
    public long passengerId;
    @SerializedName("driverId")
    public long driverId;
    @SerializedName("chatUid")
    public long chatUid;
    @SerializedName("appId")
    public int appId;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("virtualPhone")
    public String virtualPhone;
    @SerializedName("passengerMobile")
    public String passengerMobile;
    @SerializedName("quickReplies")
    public List<QuickReply> quickReplies;
    @SerializedName("resultCode")
    public int resultCode;
    @SerializedName("resultMsg")
    public String resultMsg;

    public ChatSessionInfo() {
    }
}
