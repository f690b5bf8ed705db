/*
 * Holds a FingerprintProvider and, on each get call, passes it to the static
 * FingerprintInfo.valueI to produce the value, so the result reflects the provider at call time.
 * Unlike the FingerprintInfo wrappers, it keeps the provider, not a FingerprintInfo object. create
 * is the factory, and both methods can be taken over by a Robust patch.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.FingerprintProvider;
import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ValueIProvider implements FingerprintSupplier {
  /**
   * Null until Robust's patch loader assigns it; while null, create and get run their own bodies.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final FingerprintProvider provider;

  public ValueIProvider(FingerprintProvider provider) {
    this.provider = provider;
  }

  public static FingerprintSupplier create(FingerprintProvider provider){
    // The provider goes into the argument array so a patched create receives it; the null receiver
    // and true flag fit a static method.
    Object[] objArr = {provider};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.fingerprint.ValueIProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4272845eb6f6fc8a0722e97aaf3863ae", 5188146770730811392L)) {
      return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4272845eb6f6fc8a0722e97aaf3863ae");
    }
    return new ValueIProvider(provider);
  }

  @Override
  public Object get(){
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = ValueIProvider.changeQuickRedirect;
    // Robust hotfix hook: an installed patch takes over this call
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a042234fd452bb42c0d4b21191d18534", 5188146770730811392L)) {
      return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a042234fd452bb42c0d4b21191d18534");
    }
    // The provider is handed over unchecked, so a null one reaches FingerprintInfo.valueI as is.
    return FingerprintInfo.valueI(provider);
  }
}
