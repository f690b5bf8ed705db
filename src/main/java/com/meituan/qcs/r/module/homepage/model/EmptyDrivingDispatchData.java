/*
 * Holds the data object of an EmptyDrivingDispatch message as Gson fills it.
 * TopDispatchMessage.parseExtra builds one from the data inside its extra, and toDispatchMessage
 * goes the other way, copying shared header fields up into a new message and placing this object
 * as its payload data.
 */
package com.meituan.qcs.r.module.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmptyDrivingDispatchData extends DispatchNotifyMessage {
    public static ChangeQuickRedirect redirect;

    /**
     * Gson matches keys case-sensitively, so only upper-case TAG and BUTTON fill tag and button.
     */
    @SerializedName("TAG")
    public String tag;

    @SerializedName("sourceInfo")
    public String sourceInfo;

    @SerializedName("BUTTON")
    public String button;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("messageId")
    public String messageId;

    /**
     * time and ttl stay 0 when their keys are absent from the JSON.
     */
    @SerializedName("time")
    public long time;

    @SerializedName("ttl")
    public long ttl;

    @SerializedName("pushMsgId")
    public String pushMsgId;

    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("bizMsgId")
    public String bizMsgId;

    @SerializedName("bizMsgType")
    public String bizMsgType;


    /**
     * Wraps this data in a TopDispatchMessage so it can be handled like a parsed dispatch message.
     */
    public TopDispatchMessage toDispatchMessage() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "b98cc9b235a59c96987eeed81e788751", 4611686018427387904L)) {
            return (TopDispatchMessage) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "b98cc9b235a59c96987eeed81e788751");
        }
        // Only content, messageId, time, title and url are copied; messageType, messageDataType,
        // extra and subscription of the new message stay null.
        TopDispatchMessage m = new TopDispatchMessage();
        m.content = this.content;
        m.messageId = this.messageId;
        m.time = this.time;
        m.title = this.title;
        m.url = this.url;
        m.payload = new TopDispatchMessage.Payload();
        // payload.data points at this same object rather than a copy, so later changes to it show
        // through the returned message.
        m.payload.data = this;
        return m;
    }
}
