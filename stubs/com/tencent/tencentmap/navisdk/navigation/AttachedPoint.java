package com.tencent.tencentmap.navisdk.navigation;

/** Stand-in for the Tencent navigation SDK's location matched to the route; the callers here only hand it on. */
public class AttachedPoint {
}
