/*
 * Configures one passport request through setters that return this, then runs it with execute. The
 * request is subscribed on the io scheduler, any failure becomes an ApiException, and an optional
 * ResumeChain may replace the failure with another Observable before delivery switches to the main
 * thread. An optional progress dialog is up while it runs. Results go to the callback, then the
 * subscriber; failures go to the monitor, the error handler and the subscriber, in that order.
 */
package com.meituan.passport.converter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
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
    private ExceptionMonitor monitor;
    private int loadingMessage;
    private rx.Subscriber<? super T> subscriber;

    /**
     * Returns a raw type; the caller's assignment fixes T through an unchecked conversion.
     */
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

    /** Records each error answer that reaches the error handlers. */
    public ResultConverter<T> setMonitor(ExceptionMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    /** Shows this text in a progress dialog (over the fragment manager's screen) while the request runs. */
    public ResultConverter<T> setLoadingMessage(int loadingMessage) {
        this.loadingMessage = loadingMessage;
        return this;
    }

    /** Also hands the result, or the error answer after the error handlers, to this subscriber. */
    public ResultConverter<T> setSubscriber(rx.Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void execute() {
        // Without a request, execute does nothing: no dialog, no callback.
        if (observable == null) {
            return;
        }
        // Errors are converted before the resume step, so ResumeChain.resume always receives an
        // ApiException.
        Observable<T> request = observable.subscribeOn(Schedulers.io())
                .onErrorResumeNext(error -> Observable.error(toApiException(error)));
        if (resumeHandler != null) {
            request = request.onErrorResumeNext(resumeHandler::resume);
        }
        // Shown before subscribing; doOnTerminate below removes it on both success and error.
        DialogFragment progress = showProgress();
        request.observeOn(AndroidSchedulers.mainThread()).doOnTerminate(() -> {
            // A detached dialog fragment has no manager and nothing to dismiss; allowing state
            // loss avoids an exception after the screen saved its state.
            if (progress != null && progress.getFragmentManager() != null) {
                progress.dismissAllowingStateLoss();
            }
        }).subscribe(result -> {
            if (callback != null) {
                callback.onResult(result);
            }
            if (subscriber != null) {
                subscriber.onNext(result);
            }
        }, error -> {
            // Failures of the resume handler's replacement request skipped the first conversion,
            // so they are converted here; an ApiException already in the chain is kept.
            ApiException apiException = toApiException(error);
            if (monitor != null) {
                monitor.record(apiException);
            }
            if (errorHandler != null) {
                errorHandler.handle(apiException);
            }
            if (subscriber != null) {
                subscriber.onError(apiException);
            }
        });
    }

    private DialogFragment showProgress() {
        // Zero means no message was set; after the state is saved, showing the fragment would
        // throw, so the request then runs without a dialog.
        if (loadingMessage == 0 || fragmentManager == null || fragmentManager.isStateSaved()) {
            return null;
        }
        ProgressFragment progress = new ProgressFragment();
        Bundle arguments = new Bundle();
        // The resource id sits in the arguments so the dialog can rebuild its text if the fragment
        // is recreated.
        arguments.putInt("message", loadingMessage);
        progress.setArguments(arguments);
        progress.show(fragmentManager, "passport_loading");
        return progress;
    }

    /** The progress dialog that a request shows while it runs. */
    public static class ProgressFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(getArguments().getInt("message")));
            dialog.setIndeterminate(true);
            return dialog;
        }
    }

    /**
     * Walks the cause chain from the error itself, so an ApiException wrapped in, say, a
     * RuntimeException comes back unchanged. Anything else becomes NETWORK_ERROR: an IOException
     * keeps its message, which may be null, and other errors use their toString.
     */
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
