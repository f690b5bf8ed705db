package com.meituan.passport.converter;

import android.support.v4.app.FragmentManager;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.resume.ResumeChain;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a passport request: the request runs off the main thread; an error answer goes first to
 * the resume handlers, which may answer it with a new request, then to the error handlers; the
 * result reaches the callback on the main thread.
 */
public class ResultConverter<T> {
    private ResumeChain<T> resumeHandler;
    private ExceptionHandler errorHandler;
    private FragmentManager fragmentManager;
    private Observable<T> observable;
    private ResponseCallback<T> callback;

    public static ResultConverter create() {
        return new ResultConverter();
    }

    public ResultConverter<T> setResumeHandler(ResumeChain<T> resumeHandler) {
        this.resumeHandler = resumeHandler;
        return this;
    }

    public ResultConverter<T> setErrorHandler(ExceptionHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public ResultConverter<T> setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ResultConverter<T> setObservable(Observable<T> observable) {
        this.observable = observable;
        return this;
    }

    public ResultConverter<T> setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        if (observable == null) {
            return;
        }
        Observable<T> request = observable.subscribeOn(Schedulers.io())
                .onErrorResumeNext(error -> Observable.error(toApiException(error)));
        if (resumeHandler != null) {
            request = request.onErrorResumeNext(resumeHandler::resume);
        }
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        }, error -> {
            if (errorHandler != null) {
                errorHandler.handle(toApiException(error));
            }
        });
    }

    static ApiException toApiException(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof ApiException) {
                return (ApiException) cause;
            }
        }
        if (error instanceof IOException) {
            return new ApiException(ApiException.NETWORK_ERROR, error.getMessage());
        }
        return new ApiException(ApiException.NETWORK_ERROR, String.valueOf(error));
    }
}
