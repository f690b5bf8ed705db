package com.tencent.tencentmap.navisdk.navigation;

/** Stand-in for the Tencent navigation SDK's lane picture data; the callers here only hand it on. */
public class LaneInfo {
}
