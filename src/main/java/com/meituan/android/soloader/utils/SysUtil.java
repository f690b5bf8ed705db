/*
 * Reports CPU ABI names: getPreferredAbi picks one of two ARM ABIs from CpuUtils.is64Bit, and
 * getCpuAbi returns the platform's Build.CPU_ABI value directly.
 */
package com.meituan.android.soloader.utils;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CpuUtils;

public class SysUtil {
  public static ChangeQuickRedirect patchRedirect;
  private static final String ABI_ARMEABI = "armeabi";
  private static final String ABI_ARM64 = "arm64-v8a";
  public static String getPreferredAbi() {
    if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "870cc34cc647698dcda137173009735e", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "870cc34cc647698dcda137173009735e");
    }
    // Only these two strings can come back, for example "armeabi" on a device where is64Bit() is
    // false.
    return CpuUtils.is64Bit() ? ABI_ARM64 : ABI_ARMEABI;
  }

  public static String getCpuAbi() {
    // Has no PatchProxy guard and, unlike getPreferredAbi, can report values other than the two
    // ARM names.
    return Build.CPU_ABI;
  }
}
