/*
 * Checks an integer role code: value 1 matches type one, value 2 matches type two, and any other
 * value matches neither.
 */
package com.meituan.qcs.r.module.im.inner.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class IMSdkUtils {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final String TAG = "IM-IMSdkUtils";

  public static boolean isTypeOne(int role) {
    return role == 1;
  }

  public static boolean isTypeTwo(int role) {
    return role == 2;
  }
}
