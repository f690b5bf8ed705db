package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.chain.Chain;

import java.lang.ref.WeakReference;

/**
 * A chain of handlers that may resume a failed request: each gets the server's error and answers
 * with the stream that stands in for it (Observable.error(e) to leave it to the next one).
 */
public abstract class ResumeChain<T> extends Chain<ResumeChain<T>> {
    private final WeakReference<FragmentActivity> activity;

    public ResumeChain(FragmentActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public abstract rx.Observable<T> onApiError(ApiException apiException, FragmentActivity activity);

    /** The stream that replaces the error: this handler's answer, then the next handler's. */
    public rx.Observable<T> resume(Throwable error) {
        FragmentActivity current = activity.get();
        rx.Observable<T> answer;
        if (error instanceof ApiException && current != null && !current.isFinishing()) {
            answer = onApiError((ApiException) error, current);
        } else {
            answer = rx.Observable.error(error);
        }
        if (next == null) {
            return answer;
        }
        return answer.onErrorResumeNext(next::resume);
    }
}
