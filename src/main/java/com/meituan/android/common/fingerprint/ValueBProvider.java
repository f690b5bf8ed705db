/*
 * Wraps a FingerprintInfo so its valueB can be fetched later through the FingerprintSupplier
 * interface. create builds the wrapper, and get calls source.valueB() on every call. A Robust
 * patch assigned to the static redirect field can take over either method.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueBProvider implements FingerprintSupplier {
  /**
   * Null unless Robust's patch loader sets it; until then create and get run their own code.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final FingerprintInfo source;

  public ValueBProvider(FingerprintInfo source) {
    this.source = source;
  }

  public static FingerprintSupplier create(FingerprintInfo source){
    // Passing the source in the argument array lets a patched create build its own result from it;
    // null receiver and true mark a static call.
    Object[] objArr = {source};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.fingerprint.ValueBProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cf77d84ce9230c7017b7aa92ceb79dfb", 5188146770730811392L)) {
      return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cf77d84ce9230c7017b7aa92ceb79dfb");
    }
    return new ValueBProvider(source);
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ValueBProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1bb386bee7894ab4b09be59471100ae4", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1bb386bee7894ab4b09be59471100ae4");
    }
    // source is never null-checked, so a supplier made from null throws NullPointerException here
    // at first use.
    return source.valueB();
  }
}
