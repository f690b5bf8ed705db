/*
 * Serves FingerprintInfo.valueD through one shared, stateless supplier from instance(); get asks
 * for the value anew on each call unless a Robust patch takes it.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueDProvider implements FingerprintSupplier {
  /**
   * Null until Robust's patch loader assigns it; while null, get runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final ValueDProvider INSTANCE = new ValueDProvider();

  public static FingerprintSupplier instance(){
    return INSTANCE;
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    // Kept in a local so check and dispatch use one patch reference.
    ChangeQuickRedirect changeQuickRedirect = ValueDProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bec3fc8f994ab09bd59329502c3c1509", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bec3fc8f994ab09bd59329502c3c1509");
    }
    return FingerprintInfo.valueD();
  }
}
