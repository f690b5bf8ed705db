package com.meituan.qcs.r.module.homepage.model;

import java.io.Serializable;

/**
 * The card of a message-center entry, read from the message's "cardCommon" JSON: its kind, tag,
 * provider name, button text and picture.
 */
public class MessageContent implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public String tag;
    public String provider;
    public String buttonText;
    public String imageUrl;
}
