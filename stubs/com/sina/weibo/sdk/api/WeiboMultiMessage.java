package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's share message: text, picture and media card.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
