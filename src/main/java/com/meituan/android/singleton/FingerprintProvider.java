/*
 * Supplies FingerprintInfo through a replaceable holder. The default LazySingleton builds it from
 * the ContextHolder Context, a new FingerprintConfig and the LoginState obtained for the key
 * "default". setFingerprintProvider can swap in another holder. getFingerprint reads the field on
 * each call, so a swap affects later calls but not objects already returned.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.fingerprint.FingerprintInfo;
import com.meituan.android.common.fingerprint.LoginState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.fingerprint.FingerprintConfig;

public class FingerprintProvider {
    public static ChangeQuickRedirect redirectPatch;

    /**
     * Volatile so a holder set on one thread is seen by getFingerprint on another.
     */
    private static volatile LazySingleton<FingerprintInfo> fingerprintProvider =
            new LazySingleton<FingerprintInfo>() {
                public static ChangeQuickRedirect redirectPatch;

                @Override
                public FingerprintInfo create() {
                    if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, "472a4c61b975f5d31080ca833fff49db", 4611686018427387904L)) {
                        return (FingerprintInfo) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, "472a4c61b975f5d31080ca833fff49db");
                    }
                    return new FingerprintInfo(ContextHolder.getContext(), new FingerprintConfig(), LoginState.getInstance("default"));
                }
            };

    public static void setFingerprintProvider(LazySingleton<FingerprintInfo> fingerPrintProvider) {
        // A null argument is ignored and the current holder kept, so getFingerprint never
        // dereferences a null field.
        if (fingerPrintProvider == null) {
            return;
        }
        fingerprintProvider = fingerPrintProvider;
    }

    public static FingerprintInfo getFingerprint() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "1953a0d6b26ceb032005f0b8ad1ff08e", 4611686018427387904L)) {
            return (FingerprintInfo) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "1953a0d6b26ceb032005f0b8ad1ff08e");
        }
        return fingerprintProvider.get();
    }
}
