/*
 * Adapts an RxJava Subscriber into a response callback. onNext records that a value arrived and
 * passes it to onResponse, which by default forwards it to onSuccess. onError wraps any Throwable
 * that is not already an ApiException and routes it through onFailed to onError(ApiException).
 * Subclasses override either the onResponse/onFailed pair or the onSuccess/onError(ApiException)
 * pair; overriding the first pair cuts the second out. When PatchProxy reports a patch, the
 * constructor, onError, onNext and empty dispatch to it and skip their own bodies.
 */
package com.meituan.qcs.r.module.network.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public abstract class ApiCallback<T> extends Subscriber<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set when a value reaches onNext and never cleared; onError reads it to decide whether to
     * log.
     */
    private volatile boolean responsed;

    public ApiCallback() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3432d017b3c8f3ffdeb29110bdaf0fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3432d017b3c8f3ffdeb29110bdaf0fe");
            return;
        }
        this.responsed = false;
    }

    /** A callback that takes the answer and does nothing more with it. */
    public static <T> ApiCallback<T> create() {
        return new ApiCallback<T>() {
        };
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4bd29a112084cb14f75b20e7e4ad730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4bd29a112084cb14f75b20e7e4ad730");
            return;
        }
        // Example: an IOException from the transport becomes new ApiException(ioException) before
        // onFailed sees it, so failure handlers only receive ApiException.
        if (th instanceof ApiException) {
            onFailed((ApiException) th);
        } else {
            onFailed(new ApiException(th));
        }
        // Logs only when the error follows at least one delivered value; an error before any
        // onNext goes to onFailed without a log entry.
        if (this.responsed) {
            Logger.error("api", "", th);
        }
    }

    @Override
    public void onNext(@Nullable T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9aa4960230ff7df11699bb3ce62587ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9aa4960230ff7df11699bb3ce62587ce");
            return;
        }
        // The flag is set before onResponse runs, so any error reaching onError after this point
        // is logged.
        this.responsed = true;
        onResponse(t);
    }

    /** By default hands the error on to onError(ApiException), the form the legacy screens write. */
    public void onFailed(@NonNull ApiException apiException) {
        onError(apiException);
    }

    /** By default hands the value on to onSuccess, the form the legacy screens write. */
    public void onResponse(@Nullable T t) {
        onSuccess(t);
    }

    /** The legacy screens' name for onFailed. */
    public void onError(@NonNull ApiException apiException) {
    }

    /** The legacy screens' name for onResponse. */
    public void onSuccess(@Nullable T t) {
    }

    /**
     * Returns a callback whose onResponse and onFailed are no-ops, so values and errors stop there
     * and never reach onSuccess or onError(ApiException); unlike create(), it is typed to Object.
     */
    public static ApiCallback<Object> empty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6928c1ac111464db8516f7abaccd4518", 4611686018427387904L)) {
            return (ApiCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6928c1ac111464db8516f7abaccd4518");
        }
        return new ApiCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onResponse(@Nullable Object obj) {
            }

            @Override // com.meituan.qcs.r.module.network.callback.ApiCallback
            public void onFailed(@NonNull ApiException apiException) {
            }
        };
    }
}
