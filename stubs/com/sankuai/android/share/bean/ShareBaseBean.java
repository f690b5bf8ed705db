package com.sankuai.android.share.bean;

/**
 * Stand-in for TODO.
 */
public class ShareBaseBean {
}
