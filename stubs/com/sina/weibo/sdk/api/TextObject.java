package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text part of a message.
 */
public class TextObject extends BaseMediaObject {
    public String text;
}
