package com.tencent.tencentmap.navisdk.navigation;

/** Stand-in for the Tencent navigation SDK's guidance event point; the callers here only hand it on. */
public class EventPoint {
}
