/*
 * Gson-mapped title and content pair; TripChatMetaInfo holds a list of these under quickReplies.
 */
package com.meituan.taxi.android.model.chat;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class QuickReply {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("content")
    public String content;
    @SerializedName("title")
    public String title;
}
