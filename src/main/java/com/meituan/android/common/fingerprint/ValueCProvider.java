/*
 * Adapts a FingerprintInfo to FingerprintSupplier so valueC is fetched only when get is called,
 * once per call. create is the factory, and a Robust patch set on the static field can take over
 * create or get.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueCProvider implements FingerprintSupplier {
  /**
   * Left null by this class; Robust's patch loader assigns it, and only then do the hooks below
   * redirect.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final FingerprintInfo source;

  public ValueCProvider(FingerprintInfo source) {
    this.source = source;
  }

  public static FingerprintSupplier create(FingerprintInfo source){
    // The source travels in the argument array so a patched create still gets it; null receiver
    // plus true flag mark the static call.
    Object[] objArr = {source};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.fingerprint.ValueCProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ba021193126c3109fa5b7111c30504a7", 5188146770730811392L)) {
      return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ba021193126c3109fa5b7111c30504a7");
    }
    return new ValueCProvider(source);
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ValueCProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "20f5452c8cbaf7b0c19ebd2bccd88a40", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "20f5452c8cbaf7b0c19ebd2bccd88a40");
    }
    // A null source is accepted by the constructor and only surfaces here as NullPointerException.
    return source.valueC();
  }
}
