/*
 * Wraps a FingerprintInfo so its valueZ is produced on demand: create builds the wrapper, and get
 * calls source.valueZ() each time it runs. Either method can be redirected to a Robust patch held
 * in the static field.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueZProvider implements FingerprintSupplier {
  /**
   * Null unless Robust's patch loader sets it; until then create and get are not redirected.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final FingerprintInfo source;

  public ValueZProvider(FingerprintInfo source) {
    this.source = source;
  }

  public static FingerprintSupplier create(FingerprintInfo source){
    // The source is packed into the argument array so a patched create still gets it; null
    // receiver and true flag mark the static call.
    Object[] objArr = {source};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.fingerprint.ValueZProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6a13c59ecf5d63365e61e1bdab34f5e9", 5188146770730811392L)) {
      return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6a13c59ecf5d63365e61e1bdab34f5e9");
    }
    return new ValueZProvider(source);
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ValueZProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d751cbc37ed697d2e60eef2ea938e6dc", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d751cbc37ed697d2e60eef2ea938e6dc");
    }
    // Nothing checks source for null, so a supplier built from null throws NullPointerException
    // here when first used.
    return source.valueZ();
  }
}
