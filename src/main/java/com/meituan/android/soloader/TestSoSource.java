/*
 * Stub source for tests: prepare returns LEVEL_1 whatever its arguments, and unpackFile throws
 * unless a PatchProxy patch answers the call.
 */
package com.meituan.android.soloader;

import android.os.StrictMode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class TestSoSource extends SoSource {
  public static ChangeQuickRedirect patchRedirect;

  @Override
  public File unpackFile(String name) {
    if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, "d287035102481cd804220dbf9b75a081", 4611686018427387904L)) {
      return (File) PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, "d287035102481cd804220dbf9b75a081");
    }
    // Throwing instead of returning null means callers cannot mistake this stub for a source that
    // simply lacks the library.
    throw new UnsupportedOperationException("unpacking not supported in test mode");
  }

  @Override
  public int prepare(String soName, int flags, StrictMode.ThreadPolicy threadPolicy) {
    return LEVEL_1;
  }
}
