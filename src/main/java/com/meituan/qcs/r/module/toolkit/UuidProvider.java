/*
 * Caches a device identifier in a static volatile field and fills it from GetUUID only when a
 * stored agreement flag is true. fetchUuid wraps the lookup in an Observable subscribed on the io
 * scheduler. refreshUuid fires that Observable and drops the result. getUuid picks between a
 * blocking lookup and that background refresh depending on the calling thread. Until the flag is
 * set, every path returns the cached value, which starts as the empty string.
 */
package com.meituan.qcs.r.module.toolkit;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

import rx.Observable;
import rx.Subscriber;

public final class UuidProvider {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * The field is volatile so a value written on an io thread is visible to readers on other
     * threads. It is never set to null, because null lookups are replaced with "".
     */
    public static volatile String uuid = "";
    private static final String TAG = "UUIDProvider";

    public static boolean isAgreed() {
        return readAgreement();
    }

    private static boolean readAgreement() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "67d467c23c9522177b767a03a0123c66", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "67d467c23c9522177b767a03a0123c66")).booleanValue();
        }
        // The flag lives in the default PreferenceStore and reads as false until something writes
        // it.
        return PreferenceStore.getDefault().getBoolean("qcs_pre_agreement_mock_legal", false);
    }

    public static Observable<String> fetchUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6a21939e76fceeb80a7eda238875b146", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6a21939e76fceeb80a7eda238875b146");
        }
        return Observable.create(new Observable.OnSubscribe<String>() {
            public static ChangeQuickRedirect quickRedirect;

            public void call(Subscriber<? super String> subscriber) {
                Object[] objArr = {subscriber};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "04af842b9f3703b48cf8b7bb278e3a0a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "04af842b9f3703b48cf8b7bb278e3a0a");
                    return;
                }
                // The emission starts from the cached value. Without agreement, that value is
                // re-emitted unchanged and no lookup happens.
                String str = UuidProvider.uuid;
                if (UuidProvider.isAgreed()) {
                    Log.e(UuidProvider.TAG, "needAgree");
                    str = GetUUID.getInstance().getUUID(AppContext.getContext());
                }
                if (str == null) {
                    str = "";
                }
                // The cache is written before onNext, so a subscriber that reads UuidProvider.uuid
                // inside onNext already sees the new value.
                UuidProvider.uuid = str;
                subscriber.onNext(str);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    public static void refreshUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "18ef906a11229861cdb7cd51e5f56c2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "18ef906a11229861cdb7cd51e5f56c2d");
        } else {
            // The subscriber ignores every callback. The fetched value reaches callers only
            // through the uuid field that fetchUuid writes, and errors are dropped.
            fetchUuid().subscribe(new Subscriber<String>() {
                public static ChangeQuickRedirect quickRedirect;

                public void onUuidReceived(String uuid) {
                }

                public void onCompleted() {
                }

                public void onError(Throwable e) {
                }

                public void onNext(String s) {
                    onUuidReceived(s);
                }
            });
        }
    }

    public static String getUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2fdc03dbf16ab0a90a560b84833acc35", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2fdc03dbf16ab0a90a560b84833acc35");
        }
        // Without agreement, no lookup is made and the cached value is returned, which is ""
        // unless an earlier lookup filled it.
        if (!readAgreement()) {
            Log.e(TAG, "getUUID not need");
            return uuid;
        }
        if (TextUtils.isEmpty(uuid)) {
            // On the main thread no blocking lookup is made. A background refresh starts and the
            // current value, still empty at this point, is returned; a later call sees the
            // refreshed value.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                refreshUuid();
            } else {
                // Off the main thread, the lookup runs synchronously on the caller, so the value
                // returned below is already filled.
                String str = GetUUID.getInstance().getUUID(AppContext.getContext());
                if (str == null) {
                    str = "";
                }
                uuid = str;
            }
        }
        return uuid;
    }
}
