/*
 * Gson-mapped pair of a title and a message text, the element type of
 * ArrivePassengerIMExtraMessage.imMessages.
 */
package com.meituan.taxi.android.model.chat;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class IMExtraMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("message")
    public String message;
    @SerializedName("title")
    public String title;
}
