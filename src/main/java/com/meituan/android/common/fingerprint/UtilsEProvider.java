/*
 * Hands out one shared, stateless supplier from instance(); each get call reads a fresh value
 * through FingerprintUtils.readValue unless a Robust patch takes the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.android.common.fingerprint.utils.FingerprintUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UtilsEProvider implements FingerprintSupplier {
  /**
   * Stays null until Robust's patch loader assigns it; while null, isSupport finds no patch and
   * get runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final UtilsEProvider INSTANCE = new UtilsEProvider();

  public static FingerprintSupplier instance(){
    return INSTANCE;
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    // Read once into a local so the check and the dispatch below see the same patch object.
    ChangeQuickRedirect changeQuickRedirect = UtilsEProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30a9f377ca55e0ef0a0cad951c3b03d8", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30a9f377ca55e0ef0a0cad951c3b03d8");
    }
    return FingerprintUtils.readValue();
  }
}
