/*
 * Runs one app-wide periodic health check. An Rx interval triggers a remote detection request on
 * each tick, and a failed request becomes an abnormal result. On the main thread, each result gets
 * a headline message, is stored as the current result, is pushed to weakly held listeners and is
 * then handed to the sound player. All polling state lives in one subscription, so startPolling
 * does nothing while a stream is active, and stopPolling must run before a new interval takes
 * effect.
 */
package com.meituan.qcs.r.module.detection.polling;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.detection.api.DetectionPollingService;
import com.meituan.qcs.r.module.detection.model.DetectionCheckItem;
import com.meituan.qcs.r.module.detection.model.DetectionResult;
import com.meituan.qcs.r.module.detection.ui.DetectionRemoteDataSource;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.WorkStatusListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 轮巡管理类。
 * 该类为单例模式，请注意线程安全。
 */
public class DetectionPollingManager implements WorkStatusListener {
    private static final String TAG = "";

    /**
     * Holder idiom: INSTANCE is created when getInstance is first called, and class initialization
     * guarantees a single instance without explicit locking.
     */
    private static final class InstanceHolder {
        private static final DetectionPollingManager INSTANCE = new DetectionPollingManager();

        static DetectionPollingManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Fallback period of 300000 ms (5 minutes), used when startPolling receives zero or a negative
     * interval.
     */
    private static final int POLL_INTERVAL_MS = 5 * 60 * 1000;

    @NonNull
    private DetectionResult detectionResult;

    @NonNull
    private DetectionRemoteDataSource detectionUi;

    /**
     * Weak references keep the list from holding listeners alive; entries whose referent was
     * collected stay in the list and are skipped when notifying.
     */
    @NonNull
    private List<WeakReference<DetectionPollingService.PollingListener>> listeners;

    /**
     * Non-null and not unsubscribed means a poll stream is running.
     */
    @Nullable
    private Subscription pollSubscription;

    private DetectionSoundPlayer soundPlayer;

    private DetectionPollingManager() {
        soundPlayer = new DetectionSoundPlayer();
        listeners = new ArrayList<>();
        detectionUi = new DetectionRemoteDataSource();
        detectionResult = new DetectionResult();
        onWorkStatusChanged(UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn());
        UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(this);
    }

    public static DetectionPollingManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 添加监听，轮询结果会返回该监听
     *
     * @param listener 监听
     */
    @MainThread
    public void addListener(@NonNull DetectionPollingService.PollingListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * 移除监听，只会移除第一个相同的实例。
     */
    @MainThread
    public void removeListener(@NonNull DetectionPollingService.PollingListener listener) {
        for (WeakReference<DetectionPollingService.PollingListener> weakRef : listeners) {
            if (weakRef != null && weakRef.get() == listener) {
                listeners.remove(weakRef);
                // Leaving the loop right after the remove avoids continuing a for-each over a
                // modified list, which would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * 获取监听数据，如果尚未返回则为空。
     */
    @Nullable
    public String getDetectionMessage() {
        return detectionResult.title;
    }

    /**
     * 更新结果并通知所有监听
     */
    @MainThread
    private void applyResult(@NonNull DetectionResult result) {
        // Stored before the early return so getDetectionMessage reflects the latest result even
        // when there are no listeners.
        detectionResult = result;
        if (listeners.isEmpty()) {
            return;
        }
        for (WeakReference<DetectionPollingService.PollingListener> weakRef : listeners) {
            if (weakRef != null && weakRef.get() != null) {
                weakRef.get().onResult(detectionResult.title);
            }
        }
    }

    @MainThread
    private void processResult(DetectionResult result) {
        // A missing or empty check list counts as nothing to report: listeners get a fresh
        // DetectionResult's title, and the sound player is neither told nor counted.
        if (result == null || result.checkList == null || result.checkList.isEmpty()) {
            applyResult(new DetectionResult());
        } else {
            List<String> abnormal = new ArrayList<>();
            for (DetectionCheckItem item : result.checkList) {
                if (item.items != null && !item.items.isEmpty()) {
                    abnormal.add(item.titleKey);
                }
            }
            Context context = AppContext.getContext();
            // Network outranks location, which outranks the generic message; e.g. abnormal keys
            // [LOCATION_CHECK, NETWORK_CHECK] give the network text. With no abnormal key, the
            // title from the response is kept.
            if (abnormal.contains("NETWORK_CHECK")) {
                result.title = context.getString(R.string.detection_network_abnormal);
            } else if (abnormal.contains("LOCATION_CHECK")) {
                result.title = context.getString(R.string.detection_location_abnormal);
            } else if (!abnormal.isEmpty()) {
                result.title = context.getString(R.string.detection_listen_abnormal);
            }
            applyResult(result);
            soundPlayer.onDetectionResult(abnormal, context);
            // The count is raised after onDetectionResult, so the player decides using the number
            // of earlier non-empty results, not counting this one.
            soundPlayer.increaseCount();
        }
    }

    /**
     * 开始轮询
     *
     * @param interval 轮询间隔，单位毫秒
     */
    @MainThread
    public void startPolling(int interval) {
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            return;
        }
        //首次轮询，延迟2秒
        if (interval <= 0) {
            // e.g. startPolling(0) polls first after 2000 ms, then every 300000 ms.
            interval = POLL_INTERVAL_MS;
        }
        pollSubscription = Observable.interval(2000, interval, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<DetectionResult>>() {
            @Override
            public Observable<DetectionResult> call(Long seq) {
                // A failed request is replaced by an abnormal result for that tick, so a single
                // failure does not end the interval stream.
                return detectionUi.requestDetection().onErrorResumeNext(new Func1<Throwable, Observable<? extends DetectionResult>>() {
                    @Override
                    public Observable<? extends DetectionResult> call(Throwable throwable) {
                        return Observable.just(new DetectionResult.DetectionResultBuilder().buildAbnormalResult());
                    }
                });
            }
        }).filter(new Func1<DetectionResult, Boolean>() {
            @Override
            public Boolean call(DetectionResult result) {
                // A result passes only when isWorkStatusOn() returns false at that moment;
                // otherwise it is dropped and the stored result is left untouched.
                return !UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DetectionResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reached only when the stream itself fails, since request errors are already
                // converted; no more items arrive after this, but an abnormal result still reaches
                // listeners and the sound player.
                Logger.error(getTag(), Log.getStackTraceString(e));
                processResult(new DetectionResult.DetectionResultBuilder().buildAbnormalResult());

            }

            @Override
            public void onNext(DetectionResult detectionResult) {
                processResult(detectionResult);
            }
        });

    }

    /**
     * 停止轮询并清空结果
     */
    @MainThread
    public void stopPolling() {
        // Listeners are told of the cleared result before the stream is cancelled; nulling the
        // field lets the next startPolling build a new stream with its own interval.
        clearResult();
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        pollSubscription = null;
    }

    public void clearResult(){
        applyResult(new DetectionResult());
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onWorkStatusChanged(boolean b) {
    }
}
