/*
 * Logs a metric through CarrierLogger once its reports settle. report pushes values into a subject
 * debounced by delaySeconds, so only the last value of a burst is logged after no new value has
 * come for that long. The subject and its subscription are created on the first report and kept
 * for the object's life. The log call runs on an io scheduler thread, with values turned into text
 * by stringify.
 */
package com.meituan.qcs.carrier.monitor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.carrier.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 延迟发送消息
 * 目的是对于频繁触发的事件，采用最后一次触发的数据作为埋点的值
 * 此方法会丢失重复事件的部分信息，因此调用者需要能接受此特性
 */
public class DelayedReporter {
    /**
     * Read by each PatchProxy.isSupport guard here; when it returns true, accessDispatch handles
     * the call and the body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String category;
    private String metricName;
    /**
     * Quiet period, in seconds, before the last reported value is logged; the two-argument
     * constructor passes 3.
     */
    private long delaySeconds;

    /**
     * Stays null until the first report creates it.
     */
    private BehaviorSubject<Object> subject = null;

    /**
     * @param category Log category, not changeable for each log
     * @param metricName Metric name
     */
    public DelayedReporter(@NonNull String category, @NonNull String metricName) {
        this(category, metricName, 3);
        if (PatchProxy.isSupport(new Object[]{category, metricName}, this, changeQuickRedirect,
                false, "9f9c7a9dd79b9ede0e963e35703329e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, metricName}, this, changeQuickRedirect,
                    false, "9f9c7a9dd79b9ede0e963e35703329e5");
            return;
        }
    }

    /**
     * @param category Log category, not changeable for each log
     * @param metricName Metric name
     * @param delaySeconds Delay seconds before sending
     */
    public DelayedReporter(@NonNull String category, @NonNull String metricName, long delaySeconds) {
        if (PatchProxy.isSupport(new Object[]{category, metricName, new Long(delaySeconds)}, this, changeQuickRedirect,
                false, "c3db887e394d026a0f7af1898d66ce29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, metricName, new Long(delaySeconds)}, this, changeQuickRedirect,
                    false, "c3db887e394d026a0f7af1898d66ce29");
            return;
        }

        this.category = category;
        this.metricName = metricName;
        this.delaySeconds = delaySeconds;
    }

    /**
     * Report metric with value
     * @param value Value
     */
    public void report(@Nullable final Object value) {
        // The whole body runs under this object's lock, so the subject is created only once even
        // when reports come from several threads at once, and onNext calls never overlap.
        synchronized (this) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect,
                    false, "805edc888ace66d0a2eb0f067365a18e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect,
                        false, "805edc888ace66d0a2eb0f067365a18e");
                return;
            }

            if (subject == null) {
                synchronized (this) {
                    if (subject == null) {
                        subject = BehaviorSubject.create();
                        // Example with the default 3 seconds: A reported at 0s and B at 1s log
                        // only B, about 4s after start; a further report at 5s would be logged
                        // near 8s.
                        subject.debounce(delaySeconds, TimeUnit.SECONDS)
                                .observeOn(Schedulers.io())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object eventValue) {
                                        if (PatchProxy.isSupport(new Object[]{eventValue}, this, changeQuickRedirect,
                                                false, "c0106a22db79e494381c3073001d2036", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{eventValue}, this, changeQuickRedirect,
                                                    false, "c0106a22db79e494381c3073001d2036");
                                            return;
                                        }

                                        CarrierLogger.logEventDefault(category, metricName, stringify(eventValue));
                                    }
                                });
                    }
                }
            }

            // A null value is sent as an empty string, so it reaches the logger as empty text.
            subject.onNext(value == null ? "" : value);
        }
    }

    private String stringify(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect,
                false, "608d8f1ce790c333c1127102628e7c51", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect,
                    false, "608d8f1ce790c333c1127102628e7c51");
        }

        if (value == null) {
            return "";
        }

        // A Throwable is logged as its stack trace text, so the log shows where it was thrown and
        // not only its message.
        if (value instanceof Throwable) {
            return IoUtils.stackTraceToString((Throwable) value);
        }

        return value.toString();
    }
}
