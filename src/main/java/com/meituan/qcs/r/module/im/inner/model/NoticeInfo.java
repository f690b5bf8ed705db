/*
 * Gson model of a notice: its text content, an updateNotify flag that stays false when the key is
 * absent, and a detailUrl string.
 */
package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class NoticeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("content")
    public String content;
    @SerializedName("updateNotify")
    public boolean updateNotify;
    @SerializedName("detailUrl")
    public String detailUrl;

    public NoticeInfo() {
    }
}
