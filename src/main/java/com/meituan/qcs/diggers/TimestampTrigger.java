/*
 * Runs a background daemon looper that, once prepared, posts itself a message; each message merges
 * every registered SampleSource into one environment event, reports it and reschedules, so events
 * come about one second apart. Sources are added and snapshotted under the instance lock, so
 * collection runs without holding it. quit() sets a flag, drops pending messages and sources, then
 * stops the looper. A message handled after that flag is set, or while the core is not running,
 * returns false without rescheduling, which ends the cycle.
 */
package com.meituan.qcs.diggers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;

import com.meituan.android.time.ServerClock;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.Vector;

public final class TimestampTrigger extends HandlerThread implements Handler.Callback {
    private Handler handler;
    private EventReporter reporter;
    private ObjectFactory factory;
    private Vector<SampleSource> sources;
    /**
     * Start of the current cycle in server time; volatile so other threads read the latest value.
     */
    volatile long lastTimestamp;
    private volatile boolean quitting = false;

    TimestampTrigger(@NonNull EventReporter reporter, @NonNull ObjectFactory factory) {
        super("dig-timestamp", Process.THREAD_PRIORITY_BACKGROUND);
        this.reporter = reporter;
        this.factory = factory;
        sources = new Vector<>();
        // Must be set before start(), which the constructor guarantees; a daemon thread does not
        // keep the process alive.
        setDaemon(true);
    }

    final synchronized void addSampleSource(@NonNull TimestampTrigger.SampleSource source) {
        // Duplicates by equals are ignored; the lock makes this check-and-add atomic against the
        // snapshot and quit().
        if (!sources.contains(source)) {
            sources.addElement(source);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (quitting) {
            return false;
        }
        try {
            // 触发一次 diggers 初始化，其中包括 DiggersCore 实例化
            DiggersCore core = DiggersCore.Holder.INSTANCE;
            if (!core.running) {
                return false;
            }
            lastTimestamp = ServerClock.currentTimeMillis();
            Object[] allSources;
            synchronized (this) {
                allSources = this.sources.toArray();
            }
            Event event = factory.create(Event.class, new Object[0]);
            EnvironmentLog payload = factory.create(EnvironmentLog.class, new Object[0]);
            for (Object src : allSources) {
                ((SampleSource) src).collect(0, payload.mEnvironment);
            }
            event.payload = payload;
            event.type = "diggers";
            event.subType = "environment";
            event.uid = core.userInfo.uid;
            event.timestamp = core.clock.timestamp;
            event.session = core.getDiggersRuntime().session;
            // Delay example: if the work since lastTimestamp took 300 ms, the next message comes
            // in 700 ms; at 1200 ms Math.max clamps the delay to 0.
            long delta = ServerClock.currentTimeMillis() - lastTimestamp;
            reporter.report(event, true);
            handler.sendEmptyMessageDelayed(MSG, Math.max(0, 1000 - delta));
        } catch (Throwable throwable) {
            DiggersLogger.error("DiggersTimestampTrigger", "error while handling message. ignored", throwable);
            // Any failure, including one inside report, is logged and retried after a flat second.
            handler.sendEmptyMessageDelayed(MSG, 1000);
        }
        return true;
    }

    @Override
    protected final void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper(), this);
        handler.sendEmptyMessage(MSG);
    }

    @Override
    public final boolean quit() {
        synchronized (this) {
            quitting = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            sources.clear();
        }
        return super.quit();
    }

    private static final int MSG = 0x1;

    interface SampleSource {
        @Retention(RetentionPolicy.SOURCE)
        @interface Topic {
        }

        void collect(@Topic int topic, @NonNull Map<String, Object> environment);
    }
}
