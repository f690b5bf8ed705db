/*
 * Gson-mapped holder for a list of IMExtraMessage entries read from the JSON key imMessages.
 */
package com.meituan.taxi.android.model.chat;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ArrivePassengerIMExtraMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when the key is absent from the JSON.
     */
    @SerializedName("imMessages")
    public List<IMExtraMessage> imMessages;
}
