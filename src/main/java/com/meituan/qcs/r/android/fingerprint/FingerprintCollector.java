/*
 * Holds one process-wide fingerprint client, built by init from an Application and a provider, and
 * exposes its result either synchronously or as an RxJava Observable. The instance lives in a
 * holder class and is created the first time getInstance reaches InstanceHolder. init must run
 * before either getter, because both read provider, which stays null until then.
 */
package com.meituan.qcs.r.android.fingerprint;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;

public class FingerprintCollector {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Replaced on each init call, so a second init discards the earlier client.
     */
    private com.meituan.android.common.fingerprint.b provider;

    public static FingerprintCollector getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "79b0f5a412fb14c73094743ff88cf088", 4611686018427387904L)) {
            return (FingerprintCollector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "79b0f5a412fb14c73094743ff88cf088");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private FingerprintCollector() {
    }

    public void init(Application application, com.meituan.android.common.fingerprint.provider.a fingerprintProvider) {
        Object[] objArr = {application, fingerprintProvider};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a59baf7350de5eeffa2d82da1a4ccc82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a59baf7350de5eeffa2d82da1a4ccc82");
            return;
        }
        // The provider argument can be, for example, the DeviceInfoProvider in this package.
        this.provider = new com.meituan.android.common.fingerprint.b(application, fingerprintProvider);
    }

    public String getFingerprint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "64e07f1b7938aba77396d8e5c0fff7d7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "64e07f1b7938aba77396d8e5c0fff7d7");
        }
        // Runs on the calling thread and returns the result of provider.a() directly.
        return this.provider.a();
    }

    public Observable<String> getFingerprintObservable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c8ebcf3d77a5b5c4c4a21e6fbda64e2", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c8ebcf3d77a5b5c4c4a21e6fbda64e2");
        }
        // Deferred: nothing is computed when the Observable is created. Each subscription calls
        // getFingerprint again on the subscribing thread, emits one value and then completes.
        return Observable.create(new Observable.OnSubscribe<String>() {
            public static ChangeQuickRedirect patchRedirect;

            public void call(Subscriber<? super String> subscriber) {
                Object[] objArr = {subscriber};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df1f77b0593c90567d76b909d3505f0f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df1f77b0593c90567d76b909d3505f0f");
                    return;
                }
                try {
                    subscriber.onNext(FingerprintCollector.this.getFingerprint());
                    subscriber.onCompleted();
                } catch (Throwable th) {
                    // Any Throwable, including a NullPointerException when init has not run or an
                    // exception thrown by the subscriber's own onNext, is passed to onError
                    // instead of propagating to the caller.
                    subscriber.onError(th);
                }
            }
        });
    }

    /**
     * The JVM initializes this holder once, on first use, and guards that initialization against
     * concurrent first calls, so INSTANCE is created exactly once.
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static final FingerprintCollector INSTANCE = new FingerprintCollector();

        public InstanceHolder() {
        }

        public static FingerprintCollector getInstance() {
            return INSTANCE;
        }
    }
}
