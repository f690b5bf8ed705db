package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Parsed user card. ImInfoProvider copies both fields into a cached VCard.
 */
public class UserChatInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("userName")
    public String userName;
    @SerializedName("userAvatar")
    public String userAvatar;

    public UserChatInfo() {
    }
}
