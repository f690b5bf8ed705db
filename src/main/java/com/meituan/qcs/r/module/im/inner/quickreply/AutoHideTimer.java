/*
 * Polls every 300 ms on the Android main thread and asks the QuickReplyFragmentControl callback to
 * hide the quick reply while both the visible and interacting flags are true. Callers set the
 * flags through the setters between startTimer and stopTimer. stopTimer cancels the polling and
 * resets both flags to false. An error from the stream also triggers a hide.
 */
package com.meituan.qcs.r.module.im.inner.quickreply;

import com.meituan.qcs.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @description: 用于管理快捷回复自动消失
 */

public class AutoHideTimer {
    public static final String TAG = "AutoHideFragmentTimer";
    private boolean visible;
    private boolean interacting;
    private Subscription timerSubscription;
    private QuickReplyFragmentControl callback;

    public AutoHideTimer(QuickReplyFragmentControl callback) {
        this.callback = callback;
    }

    public void startTimer() {
        // The first tick fires immediately because the initial delay is 0, then every 300 ms, and
        // observeOn delivers ticks on the main thread so the callback can touch views. While both
        // flags stay true, each tick calls hide again, so the callback can be invoked many times
        // in a row.
        timerSubscription = Observable.interval(0L, 300L,
                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    public void onTick(Long tick) {
                        if (visible && interacting) {
                            Logger.trace(TAG, "auto hide fragment");
                            hide();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.trace(TAG, "auto timer error,hide fragment");
                        hide();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }
                });

    }

    public void stopTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        visible = false;
        interacting = false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setInteracting(boolean interacting) {
        this.interacting = interacting;
    }

    private void hide() {
        notifyCallback();
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.hideQuickReply();
        }
    }
}
