package com.sankuai.xm.chatkit.msg.entity;

/**
 * The body of a shared link.
 */
public class ShareContent {
}
