package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Regular messages parse as CardMessage and top messages as TopDispatchMessage.
 */
public class MessageList {

    public static ChangeQuickRedirect redirect;

    @SerializedName("messageList")
    public List<CardMessage> messageList;

    @SerializedName("topMessageList")
    public List<TopDispatchMessage> topMessageList;
}
