package com.sankuai.xm.base.util;

/**
 * Stand-in for the IM SDK's version record.
 */
public class SdkInfo {
    public static final String VERSION = "standin-1.0";
}
