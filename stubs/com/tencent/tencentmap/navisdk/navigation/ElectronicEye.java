package com.tencent.tencentmap.navisdk.navigation;

/** Stand-in for the Tencent navigation SDK's road camera; the callers here only hand it on. */
public class ElectronicEye {
}
