package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Parsed group card. ImInfoProvider copies both fields into a cached VCard.
 */
public class GroupChatInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("groupName")
    public String groupName;
    @SerializedName("groupAvatar")
    public String groupAvatar;

    public GroupChatInfo() {
    }
}
