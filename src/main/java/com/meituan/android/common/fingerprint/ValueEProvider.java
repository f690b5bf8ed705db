/*
 * Wraps a FingerprintInfo as a FingerprintSupplier whose get calls source.valueE() each time, so
 * the value is produced at use rather than at construction. create builds the wrapper, and both
 * methods can be taken over by a Robust patch via the static redirect field.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueEProvider implements FingerprintSupplier {
  /**
   * Null until Robust's patch loader sets it; while null, neither create nor get is redirected.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final FingerprintInfo source;

  public ValueEProvider(FingerprintInfo source) {
    this.source = source;
  }

  public static FingerprintSupplier create(FingerprintInfo source){
    // The source rides in the argument array so a patched create can use it; the null receiver and
    // true flag fit a static method.
    Object[] objArr = {source};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.fingerprint.ValueEProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7c25c8d16983bc2fa95737391f0c66de", 5188146770730811392L)) {
      return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7c25c8d16983bc2fa95737391f0c66de");
    }
    return new ValueEProvider(source);
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ValueEProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c1cd3300dac83755e0a3de47fef35119", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c1cd3300dac83755e0a3de47fef35119");
    }
    // A supplier built from a null source throws NullPointerException here, since nothing checks
    // earlier.
    return source.valueE();
  }
}
