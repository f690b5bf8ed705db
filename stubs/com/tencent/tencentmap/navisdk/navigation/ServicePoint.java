package com.tencent.tencentmap.navisdk.navigation;

/** Stand-in for the Tencent navigation SDK's service area on the route; the callers here only hand it on. */
public class ServicePoint {
}
