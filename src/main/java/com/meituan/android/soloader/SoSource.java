/*
 * Abstract base for places that can supply native libraries. Subclasses must implement prepare,
 * which returns an int status for a library name, and unpackFile, which returns the library's file
 * or null when this source lacks it. setFlags and addDependencies are empty hooks by default.
 * getSupportedAbis and toString first ask PatchProxy whether a patch handles the call, and if so
 * they return its result instead of running their own body.
 */
package com.meituan.android.soloader;

import android.os.StrictMode;
import android.support.annotation.Nullable;

import com.meituan.android.soloader.utils.SysUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public abstract class SoSource {
  /**
   * Per-class handle passed to PatchProxy on each guarded call; subclasses declare their own.
   */
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Status values; TestSoSource.prepare returns LEVEL_1.
   */
  public static final int LEVEL_0 = 0;
  public static final int LEVEL_1 = 1;
  public static final int LEVEL_2 = 2;
  public static final int LEVEL_3 = 3;
  public static final int FLAG_1 = 1;
  public static final int FLAG_2 = 2;
  public static final int FLAG_4 = 4;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;

  /**
   * @return the ABIs supported by the app.
   */
  public String[] getSupportedAbis() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ac87545001f497d3f5630d94cf5829c6", 4611686018427387904L)) {
      return (String[]) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ac87545001f497d3f5630d94cf5829c6");
    }
    // Default is a single-element array holding SysUtil's preferred ABI, for example {"arm64-v8a"}
    // when CpuUtils.is64Bit() is true.
    return new String[]{SysUtil.getPreferredAbi()};
  }

  /**
   * Empty by default, so calling it has no effect unless a subclass overrides it.
   */
  public void setFlags(int flags) throws IOException {}

  public abstract int prepare(String soName, int loadStatus, StrictMode.ThreadPolicy oldPolicy) throws IOException;

  public void addDependencies(Collection<String> deps) {}

  /**
   * @param soName the lib name to look for.
   * @return the file corresponding to the library, or <code>null</code> if it is not present
   *   in this SoSource.
   */
  @Nullable
  public abstract File unpackFile(String soName) throws IOException;

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c6320bee7fd88a76dab825b352d74a9c", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c6320bee7fd88a76dab825b352d74a9c");
    }
    // Gives the runtime class's fully qualified name, for example
    // "com.meituan.android.soloader.TestSoSource".
    return getClass().getName();
  }
}
