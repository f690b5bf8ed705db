package com.meituan.mmp.lib.api;

/** Stand-in for the MMP SDK's empty API parameter or result. */
public class Empty {
}
