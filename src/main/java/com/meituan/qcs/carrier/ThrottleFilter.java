/*
 * Filters events as a BoundedQueue hook. transform shortens long info text, drops events by
 * per-key sample rates, and lets at most 100 events per type:subType key through in each 5-second
 * window. onStart loads the saved sample rates, registers for live config updates that replace and
 * persist them, and starts the job that resets the counters. onStop shuts that job down. If
 * onStart never runs, the counters are never reset, so each key stops passing after 100 events.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.JarvisThreadPriority;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThrottleFilter implements BoundedQueue.QueueHook<CarrierEvent> {
    public static ChangeQuickRedirect redirect;
    private static final String tag = "t";
    /**
     * Together with PERIOD_MS, this caps each key at 100 accepted events per 5-second window.
     */
    private static final int MAX_COUNT_PER_KEY = 100;
    private static final int INITIAL_DELAY_MS = 5000;
    private static final int PERIOD_MS = 5_000;
    /**
     * Keys are event.type + ":" + event.subType, and each counter is set back to zero by the
     * scheduled job.
     */
    private ConcurrentHashMap<String, AtomicInteger> counters;
    private ScheduledExecutorService scheduler;
    /**
     * The config callback replaces this map as a whole and never edits it in place. A null map
     * means no sampling, and only the counter cap applies.
     */
    private volatile @Nullable Map<String, Double> sampleRates;
    private String sampleRatesJson;
    /**
     * Zero or a negative value turns truncation off.
     */
    private long maxLength;
    private Random random;

    public ThrottleFilter() {
  if (PatchProxy.isSupport(new Object[0], this, redirect, false, "56b81d6c43e90267a4a257fa54f67a3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "56b81d6c43e90267a4a257fa54f67a3c");
            return;
        }
        counters = new ConcurrentHashMap<>();
        scheduler = null;
        sampleRates = null;
        sampleRatesJson = null;
        maxLength = 0;
        random = new Random();
    }

    @Override
    public void onStart() {
    
 if (PatchProxy.isSupport(new Object[0], this, redirect, false, "96def31adb79aae764522f23c8de4c47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "96def31adb79aae764522f23c8de4c47");
            return;
        }
        // Rates saved from an earlier config update take effect right away, before the config
        // service answers.
        sampleRatesJson = CarrierPreferences.getString("sampleRates", null);
        if (!TextUtils.isEmpty(sampleRatesJson)) {
            sampleRates = IoUtils.parseSampleRates(sampleRatesJson);
        }
        Horn.register("carrier_config", new HornCallback() {
            public static ChangeQuickRedirect redirect;
            @Override
            public void onChanged(boolean success, String newJson) {
                
                if (PatchProxy.isSupport(new Object[]{(byte) (success ? 1 : 0), newJson}, this, redirect, false, "3245a3de9fa087a3dfd5f38691483b24", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{(byte) (success ? 1 : 0), newJson}, this, redirect, false, "3245a3de9fa087a3dfd5f38691483b24");
                    return;
                }
                if (success) {
                    // Rates are reparsed and saved only when a successful update brings JSON that
                    // differs from the current text; repeated identical pushes do nothing.
                    if (!TextUtils.equals(sampleRatesJson, newJson)) {
                        sampleRatesJson = newJson;
                        sampleRates = IoUtils.parseSampleRates(newJson);
                        try {
                            CarrierPreferences.putString("sampleRates", newJson);
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });
        scheduler = TaskExecutor.newSingleThreadScheduledExecutor("QCS-ThrottleFilter", JarvisThreadPriority.PRIORITY_LOW);
        // Every 5 seconds after an initial 5-second wait, all counters go back to zero and a new
        // counting window opens.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            public static ChangeQuickRedirect redirect;

            public void run() {
                
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, "3e2855e9a6b004db90f2a6056bbd138e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, "3e2855e9a6b004db90f2a6056bbd138e");
                    return;
                }
                for (AtomicInteger counter : counters.values()) {
                    counter.set(0);
                }
            }
        }, /*initialDelay*/ INITIAL_DELAY_MS,  /*period*/ PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStop() {

        
 if (PatchProxy.isSupport(new Object[0], this, redirect, false, "7b5bcd885f9c5ce3d83091411ae25a74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "7b5bcd885f9c5ce3d83091411ae25a74");
            return;
        }
        // The scheduler is null when onStart was never called, so this check lets onStop run
        // safely in that case.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
    public void setMaxLength(long maxLength) {

        
 if (PatchProxy.isSupport(new Object[]{new Long(maxLength)}, this, redirect, false, "8d7033ddd6cbb1f661366a332efcb6f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(maxLength)}, this, redirect, false, "8d7033ddd6cbb1f661366a332efcb6f2");
            return;
        }
        this.maxLength = maxLength;
    }

    @Override
    public CarrierEvent transform(CarrierEvent event) {

        
 if (PatchProxy.isSupport(new Object[]{event}, this, redirect, false, "fdefbe451dc32289e4401cd6d7ceccce", 4611686018427387904L)) {
            return (CarrierEvent) PatchProxy.accessDispatch(new Object[]{event}, this, redirect, false, "fdefbe451dc32289e4401cd6d7ceccce");
        }
        if (event == null) {
            return null;
        }
        // The int cast is reached only when info is longer than maxLength, so maxLength is below
        // Integer.MAX_VALUE there. For example, maxLength 10 and a 25-character info keep the
        // first 10 characters.
        if (maxLength > 0 && event.info != null && event.info.length() > maxLength) {
            event.info = event.info.substring(0, (int) maxLength);
        }
        String key = event.type + ":" + event.subType;
        // Read the volatile map once so a concurrent config update cannot swap it mid-check
        Map<String, Double> rates = sampleRates;
        if (rates != null) {
            // A rate is the fraction of events kept: nextDouble() is in [0,1), so a rate of 0.25
            // keeps about 25%. A rate of 0 drops every event and a rate of 1 or more keeps every
            // event. Keys missing from the map are never sampled. A sampled-out event returns
            // before the counter, so it uses no part of the key's cap.
            if (rates.containsKey(key)) {
                double rate = rates.get(key);
                if (random.nextDouble() >= rate) {
                    IoUtils.logError(tag, "ThrottleFilter filter " + key);
                    return null;
                }
            }
        }
        // putIfAbsent followed by get makes concurrent callers for a new key share one counter
        // instead of each installing its own.
        counters.putIfAbsent(key, new AtomicInteger(0));
        AtomicInteger counter = counters.get(key);
        // For example, 150 events with the same key inside one window let the first 100 through
        // and drop the other 50; counting starts again after the next reset.
        if (counter.incrementAndGet() <= MAX_COUNT_PER_KEY) {
            return event;
        } else {
            IoUtils.logError(tag, "ThrottleFilter filter " + key);
            return null;
        }
    }
}
