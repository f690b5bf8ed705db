/*
 * Serializable push message model with required title and content, an optional Extra of
 * caller-chosen type, and int flags for badge count, passthrough and mutable content.
 */
package com.meituan.qcs.pushmodule.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class PushMsg<T> implements Serializable {
    public String extraDataMessageId;
    /**
     * 必填项
     */
    public String title;
    /**
     * 必填项
     */
    public String content;
    /**
     * 选填项
     */
    @Nullable
    public Extra<T> extra;
    /**
     * 选填项
     */
    public String miSound;
    public int badgeNum;
    /**
     * 透传消息标识
     */
    public int passthrough;
    public int mutableContent;
    /**
     *主要是预留字段
     */
    public int extraContentType;
    private static final long serialVersionUID = 1L;

    public static ChangeQuickRedirect changeQuickRedirect;
}
