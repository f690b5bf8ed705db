/*
 * Hands out one shared, stateless supplier from instance() whose get reads FingerprintInfo.valueY
 * anew on each call, unless a Robust patch takes the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueYProvider implements FingerprintSupplier {
  /**
   * Null until Robust's patch loader assigns it; while null, get runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final ValueYProvider INSTANCE = new ValueYProvider();

  public static FingerprintSupplier instance(){
    return INSTANCE;
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    // Read into a local so the check and the dispatch see one patch reference.
    ChangeQuickRedirect changeQuickRedirect = ValueYProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5baedee1f8e3204f207413ee394143c4", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5baedee1f8e3204f207413ee394143c4");
    }
    return FingerprintInfo.valueY();
  }
}
