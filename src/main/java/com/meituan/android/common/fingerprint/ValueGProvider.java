/*
 * Lets callers fetch a FingerprintInfo's valueG through the FingerprintSupplier interface: create
 * wraps the object, and get calls source.valueG() on each call rather than once at build time. A
 * Robust patch set on the static field can replace either method.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueGProvider implements FingerprintSupplier {
  /**
   * Left null by this class; Robust's patch loader assigns it, and only then do create and get
   * redirect.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final FingerprintInfo source;

  public ValueGProvider(FingerprintInfo source) {
    this.source = source;
  }

  public static FingerprintSupplier create(FingerprintInfo source){
    // The argument array carries the source so a patched create receives it; null receiver and
    // true flag match a static method.
    Object[] objArr = {source};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.fingerprint.ValueGProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b381251b9937c3c7c7858f351138251f", 5188146770730811392L)) {
      return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b381251b9937c3c7c7858f351138251f");
    }
    return new ValueGProvider(source);
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ValueGProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60413672390f7b8d94519a501bbc316f", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60413672390f7b8d94519a501bbc316f");
    }
    // source is not null-checked, so a null one fails here with NullPointerException on first use.
    return source.valueG();
  }
}
