/*
 * Gives out one shared, stateless supplier from instance() whose get fetches
 * FingerprintInfo.valueF anew on each call, unless a Robust patch takes the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueFProvider implements FingerprintSupplier {
  /**
   * Null until Robust's patch loader assigns it; while null, get runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final ValueFProvider INSTANCE = new ValueFProvider();

  public static FingerprintSupplier instance(){
    return INSTANCE;
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    // Copied once so the check and the dispatch share one patch reference.
    ChangeQuickRedirect changeQuickRedirect = ValueFProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bce77f5a7daeb20caee9f452b9c80cdd", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bce77f5a7daeb20caee9f452b9c80cdd");
    }
    return FingerprintInfo.valueF();
  }
}
