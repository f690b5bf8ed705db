/*
 * Wraps a FingerprintInfo as a FingerprintSupplier: create builds the wrapper, and get calls
 * source.valueA() each time it runs, not when the supplier is built. Both create and get can be
 * taken over by a Robust patch through the static redirect field.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueAProvider implements FingerprintSupplier {
  /**
   * Stays null until Robust's patch loader assigns it; while null, create and get run their own
   * bodies.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final FingerprintInfo source;

  public ValueAProvider(FingerprintInfo source) {
    this.source = source;
  }

  public static FingerprintSupplier create(FingerprintInfo source){
    // The source goes into the argument array so a patched create receives it; the null receiver
    // and true flag match a static method.
    Object[] objArr = {source};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.fingerprint.ValueAProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4cb3fccb5632f2af75a52968a84f462e", 5188146770730811392L)) {
      return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4cb3fccb5632f2af75a52968a84f462e");
    }
    return new ValueAProvider(source);
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ValueAProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "38d597b1200292fa57d9060a7cc8b867", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38d597b1200292fa57d9060a7cc8b867");
    }
    // source is never null-checked, so a supplier built with null fails here with
    // NullPointerException, not at construction.
    return source.valueA();
  }
}
