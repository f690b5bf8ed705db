/*
 * Gson wrapper for a message list reply; the imMessages array is parsed as ChatMember objects and
 * stays null when the key is absent.
 */
package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MessageListResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("imMessages")
    public List<ChatMember> imMessages;

    public MessageListResult() {
    }
}
