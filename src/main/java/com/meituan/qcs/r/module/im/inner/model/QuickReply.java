/*
 * Gson model of one quick reply entry with title and content strings; ChatSessionInfo carries a
 * list of these.
 */
package com.meituan.qcs.r.module.im.inner.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class QuickReply {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;

    public QuickReply() {
    }
}
