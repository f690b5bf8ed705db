/*
 * Shaped as an RxJava retryWhen notification handler: each error is normalized to an ApiException,
 * codes 3 and 4 end the stream at once, and any other error is answered with a timer so the source
 * resubscribes after the delay, until maxRetries retries are used up.
 */
package com.meituan.crtmp.net;

import com.meituan.rtmp.base.XVoiceLog;
import com.meituan.rtmp.base.net.convert.ApiException;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 特定Exception、Api自定义错误码，轮询&重试
 */
public class QueryRetryFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private int maxRetries;
    private int delay;
    /**
     * Counts retries across all errors seen by this instance and is never reset, so one instance
     * allows maxRetries retries in total; with maxRetries 3, the fourth error is passed on.
     */
    private int retryCount;
    private TimeUnit timeUnit;

    public QueryRetryFunc(int maxRetries, int delay, TimeUnit unit) {
        this.maxRetries = maxRetries;
        this.delay = delay;
        this.timeUnit = unit;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // A ConversionException that wraps an ApiException is unwrapped so its code can be
                // checked; any other throwable is wrapped.
                ApiException apiException;
                if (throwable instanceof ApiException) {
                    apiException = (ApiException) throwable;
                } else if (throwable instanceof ConversionException
                        && throwable.getCause() instanceof ApiException) {
                    apiException = (ApiException) throwable.getCause();
                } else {
                    apiException = new ApiException(throwable);
                }
                if (apiException.code == 3 || apiException.code == 4) {
                    return Observable.error(apiException);
                }
                if (++retryCount <= maxRetries) { // 轮询/重试
                    XVoiceLog.debug("[loop] query data");
                    return Observable.timer(delay, timeUnit);
                }
                // When retries run out, the original throwable is emitted, not the normalized one.
                return Observable.error(throwable);
            }
        });
    }
}
