/*
 * Keeps the latest Horn configuration value per type and answers Flutter requests for them. Types
 * enter a static map either through register, which stores an empty placeholder first, or through
 * fetchValue, which queues the caller's Result and subscribes without parameters. Each Horn
 * onChanged callback stores the new value, answers and drops every queued Result for that type,
 * and sends an app-local broadcast naming the type. Queue reads and writes are posted to the main
 * looper, so the lists are touched on one thread and in posting order.
 */
package com.example.waimai_e_horn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HornManager {
    /**
     * Intent extra key; its value is the Horn type that changed, not the new value.
     */
    public static final String EXTRA_DATA = "data";
    private static final String ACTION_HORN_TYPE_CHANGED = "waimai_e_horn/registerHornTypeChanged";
    private Handler mainHandler;
    private static HornManager instance = null;
    private static final String TAG = "WMHornManager";


    private Context context;

    private HornManager(Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    /**
     * Lazily creates the single instance under a class lock; only the first caller's context is
     * kept and later arguments are ignored.
     */
    static HornManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HornManager.class) {
                if (instance == null) {
                    instance = new HornManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by Horn type; an empty string means registered but not yet delivered by Horn.
     */
    private static final Map<String, String> hornValues = new ConcurrentHashMap<>();
    /**
     * Results waiting for a type's first value, each answered once and then removed.
     */
    private static final Map<String, ArrayList<MethodChannel.Result>> pendingResults = new ConcurrentHashMap<>();

    /**
     * 注册Horn
     */
    void register(String hornType, Map parameters) {
        if (TextUtils.isEmpty(hornType)) {
            return;
        }
        // A type already present, whether from register or an earlier fetch callback, is not
        // registered again.
        if (hornValues.containsKey(hornType)) {
            return;
        }

        // The placeholder makes fetchValue answer at once: register("a", p) then getHornValue("a")
        // before onChanged yields "" rather than waiting.
        hornValues.put(hornType, "");
        Horn.register(hornType,
                new HornCallback() {
                    @Override
                    public void onChanged(boolean enable, String result) {
                        Log.d(TAG, hornType + " enable = [" + enable + "], " + "result = [" + result + "]");
                        try {
                            hornValues.put(hornType, result);
                            notifyPendingResults(hornType, result);
                            broadcastChange(hornType);
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage(), e);
                        }
                    }
                }, parameters);
    }

    /**
     * 获取Horn值
     */
    void fetchValue(String hornType, MethodChannel.Result result) {
        // Unknown types defer the reply: the Result is queued and Horn is subscribed without
        // parameters, with the map entry written only when onChanged runs.
        if (!hornValues.containsKey(hornType)) {
            addPendingResult(hornType, result);
            Horn.register(hornType,
                    new HornCallback() {
                        @Override
                        public void onChanged(boolean enable, String fetchResult) {
                            Log.d(TAG, "onChanged: " + hornType + " enable = [" + enable + "], " + "result = [" + fetchResult + "]");
                            try {
                                hornValues.put(hornType, fetchResult);
                                notifyPendingResults(hornType, fetchResult);
                                broadcastChange(hornType);
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage(), e);
                            }
                        }
                    });
        } else {
            result.success(getValue(hornType));
        }
    }

    private String getValue(String hornType) {
        return hornValues.get(hornType);
    }

    /**
     * 广播通知
     */
    private void broadcastChange(String hornType) {
        Intent intent = new Intent(ACTION_HORN_TYPE_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_DATA, hornType);
        context.sendBroadcast(intent);
    }

    private void addPendingResult(final String hornType, final MethodChannel.Result result) {
        // Posted so the list is built on the main thread; because notifyPendingResults also posts
        // there, an add queued before a callback runs before its notify.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<MethodChannel.Result> pendingResultsList = pendingResults.get(hornType);
                    // A fresh list is stored back with put, since get returns null for a type not
                    // yet queued.
                    if (pendingResultsList == null) {
                        pendingResultsList = new ArrayList<MethodChannel.Result>();
                    }
                    pendingResultsList.add(result);
                    pendingResults.put(hornType, pendingResultsList);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage(), e);
                }
            }
        });
    }

    private void notifyPendingResults(final String hornType, final String value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pendingResults.containsKey(hornType)) {
                        ArrayList<MethodChannel.Result> pendingResultsList = pendingResults.get(hornType);
                        if (pendingResultsList == null) {
                            return;
                        }
                        // Removing each Result after success means a later onChanged for the same
                        // type finds an empty list and never replies to the same Result twice.
                        Iterator<MethodChannel.Result> iterator = pendingResultsList.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().success(value);
                            iterator.remove();
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage(), e);
                }
            }
        });
    }
}
