package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's web page card: title, description, link and thumbnail.
 */
public class WebpageObject extends BaseMediaObject {
}
