/*
 * Top-level push notification read from JSON; PushMsgDeserializer fills the text fields and builds
 * the typed extra, and absent keys leave null strings or a zero expired.
 */
package com.meituan.taxi.android.model.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushMsg<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("appname")
    public String appname;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("sound")
    public String sound;

    @SerializedName("expired")
    public long expired;

    @SerializedName("content")
    public String content;

    @SerializedName("extra")
    public Extra<T> extra;

}
