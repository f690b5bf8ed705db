/*
 * Stores a String and, on get(), passes it to the static FingerprintInfo.fromKey, so the value for
 * that key is produced only when requested. The create() factory and get() both first defer to the
 * Robust PatchProxy hook when it reports a patch for them.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StringKeyedSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, set from the constructor; it may be null or empty, because nothing here checks it
     * before it reaches fromKey.
     */
    private final String key;

    public StringKeyedSupplier(String str) {
        this.key = str;
    }

    public static FingerprintSupplier create(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static patch check: no receiver, and the static flag is true.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3a57f672b74f454afe9cfbb2d6b33b2d", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3a57f672b74f454afe9cfbb2d6b33b2d");
        }
        return new StringKeyedSupplier(str);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52ac74efaddbd7731bfbf736e8f9a1cd", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52ac74efaddbd7731bfbf736e8f9a1cd");
        }
        // Resolved on each call with no caching here.
        return FingerprintInfo.fromKey(this.key);
    }
}
