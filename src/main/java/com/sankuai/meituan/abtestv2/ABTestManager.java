/*
 * Keeps the client's A/B test strategies and answers lookups for them. The constructor checks the
 * context, works out whether the app version changed, and submits initialize() to a background
 * executor; initialize loads the persisted strategy map (trimmed after a version change), rebuilds
 * the link index, sets up the push receiver and reads the local-override switch. Network results
 * arrive through ResponseCallback: full fetches replace strategyMap through applyServerData and
 * notify listeners, while push-triggered layer fetches merge into it through
 * applyServerDataWithEvent. The methods that write strategyMap and layerIndex, and the lookups
 * that read them, are synchronized on the manager.
 */
package com.sankuai.meituan.abtestv2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.android.cipstorage.ah;
import com.meituan.android.cipstorage.q;
import com.meituan.android.cipstorage.u;
import com.meituan.android.cipstorage.x;
import com.meituan.android.turbo.exceptions.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.w;
import com.sankuai.meituan.abtestv2.mode.ABTestDevItem;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ABTestManager implements ah, ABTestClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key under which the string form of the whole strategy map is written in saveStrategyCache
     * and read back in initialize.
     */
    private static final String CLIENT_DATA_KEY = "base/abtestv2/ABTestImpl/data/abtest_client_data";
    public static final String CLIENT_PREF_NAME = "client_abtest_pref";
    public static final String IMPL_VERSION_KEY = "abtest_impl_version";
    private static final String LAST_VERSION_KEY = "pref_key_abtest_last_version";
    /**
     * Per-test entries in the form "strategyKey;canUpdateCache". getCachedStrategyKey reads them
     * only while strategyMap is still null.
     */
    private static final String STRATEGY_CACHE_NAME = "mtplatfrom_abtest_strategy_cache";
    private String appVersion;
    private Context appContext = null;
    /**
     * Stays null until initialize or a network response fills it. While it is null, getStrategyKey
     * reads the per-test cache instead.
     */
    private Map<String, ABTestStrategyBean> strategyMap = null;
    /**
     * Maps linkId to (testKey to strategyKey). It is derived from strategyMap, so every change to
     * strategyMap must be followed by rebuildLayerIndex.
     */
    private Map<String, Map<String, String>> layerIndex = null;
    private ExecutorService executor = null;
    private RawCall.Factory callFactory = null;
    /**
     * Returned by isReady. It is set true at the start of initialize, set back to false after a
     * version change, and set true again by each full fetch in applyServerData.
     */
    private boolean initialized = false;
    private List<ABTestListener> listeners;
    /**
     * Written on the network callback thread and read in initialize and replaceStrategyMap on
     * other threads. Once it is true, persisted data is never loaded over the fetched map.
     */
    private volatile boolean fetchSucceeded = false;
    /**
     * Computed once in the constructor by checkVersionChange, before initialize can run.
     */
    private boolean versionChanged = false;
    private ABTestUserInfo userInfo = null;
    /**
     * When true, getStrategyKey and getExperiment answer only from ABTestLocalStore overrides;
     * updateSwitchFlag sets it.
     */
    private boolean useLocalOverride = false;
    private static String ABTEST_TAG = "abtest";

    /**
     * Shared by full fetches (fromEvent false) and per-layer push fetches (fromEvent true,
     * eventKey holding the layer id); fromEvent selects which apply path runs.
     */
    private final class ResponseCallback implements Callback<ABTestResponseBody> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String eventKey;
        private boolean fromEvent;

        public ResponseCallback(boolean fromEvent, String eventKey) {
            // When PatchProxy.isSupport reports a dispatch for this member, accessDispatch runs in
            // its place and the body below is skipped; the same guard opens every method in this
            // file.
            if (PatchProxy.isSupport(new Object[]{ABTestManager.this, new Byte(fromEvent ? (byte) 1 : (byte) 0), eventKey}, this, changeQuickRedirect, false, "576c7653aee1227ca33c9dd56263b9db", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ABTestManager.this, new Byte(fromEvent ? (byte) 1 : (byte) 0), eventKey}, this, changeQuickRedirect, false, "576c7653aee1227ca33c9dd56263b9db");
                return;
            }
            this.fromEvent = false;
            this.eventKey = null;
            this.fromEvent = fromEvent;
            this.eventKey = eventKey;
        }

        @Override // com.sankuai.meituan.retrofit2.Callback
        public void onResponse(Call<ABTestResponseBody> call, Response<ABTestResponseBody> response) {
            ABTestResponseBody responseBody;
            if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "aea999f8386ef0a02b753d6747589e71", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "aea999f8386ef0a02b753d6747589e71");
                return;
            }
            // An unsuccessful or bodiless response changes nothing, and fetchSucceeded stays as it
            // was.
            if (response == null || !response.isSuccessful() || (responseBody = response.body()) == null) {
                return;
            }
            // This is set before the inner data is checked, so even a response whose body field is
            // null stops initialize and replaceStrategyMap from applying the persisted map
            // afterwards.
            ABTestManager.this.fetchSucceeded = true;
            final ABTestServerData serverData = responseBody.body;
            if (serverData == null) {
                return;
            }
            // The update runs on the manager's executor, the same one that runs initialize, rather
            // than on the callback thread.
            ABTestManager.this.executor.submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc470560259edc0d3962e733aacc17cd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc470560259edc0d3962e733aacc17cd");
                    } else if (ResponseCallback.this.fromEvent) {
                        // Push-triggered results are merged into the existing map, and listeners
                        // are not notified.
                        ABTestManager.this.applyServerDataWithEvent(serverData, ResponseCallback.this.eventKey);
                    } else {
                        ABTestManager.this.applyServerData(serverData);
                        // Holding the listeners lock keeps addListener and removeListener on other
                        // threads from changing the list while it is iterated.
                        synchronized (ABTestManager.this.listeners) {
                            if (ABTestManager.this.listeners.size() > 0) {
                                Iterator it = ABTestManager.this.listeners.iterator();
                                while (it.hasNext()) {
                                    ((ABTestListener) it.next()).onDataChanged(serverData);
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override // com.sankuai.meituan.retrofit2.Callback
        public void onFailure(Call<ABTestResponseBody> call, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, "b1ed33af1402b033e75fb3b5d9db8325", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, "b1ed33af1402b033e75fb3b5d9db8325");
            } else {
                // Failures are only printed. No retry is made, and no state changes.
                t.printStackTrace();
            }
        }
    }

    /**
     * Handles pushes that arrive under ABTEST_TAG; the payload bytes are read as a layer id.
     */
    private final class PushReceiver implements com.dianping.sharkpush.d.a {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(String command, int code, String message) {
        }

        private PushReceiver() {
            if (PatchProxy.isSupport(new Object[]{ABTestManager.this}, this, changeQuickRedirect, false, "c7b82aa2b69664e0819a1d7052d6e383", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ABTestManager.this}, this, changeQuickRedirect, false, "c7b82aa2b69664e0819a1d7052d6e383");
            }
        }

        @Override
        public void onReceive(String command, byte[] data) {
            if (PatchProxy.isSupport(new Object[]{command, data}, this, changeQuickRedirect, false, "101243f6f26a0564c195e6be5d4c638e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{command, data}, this, changeQuickRedirect, false, "101243f6f26a0564c195e6be5d4c638e");
                return;
            }
            try {
                // A null payload becomes "". It is still logged, but it triggers no fetch. The
                // bytes are decoded with the platform default charset.
                String layerId = data != null ? new String(data) : "";
                ABTestManager.this.logAbTestEvent("abtest_receive_push", layerId, null);
                if (!TextUtils.isEmpty(layerId)) {
                    // Requests strategies for this layer only; the response later merges into
                    // strategyMap through ResponseCallback(true, layerId).
                    ABTestManager.this.reportData(layerId);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public ABTestManager(Context context, ABTestUserInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{context, userInfo}, this, changeQuickRedirect, false, "58f10e329bf0f8f85ba54422dd648f0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, userInfo}, this, changeQuickRedirect, false, "58f10e329bf0f8f85ba54422dd648f0f");
            return;
        }
        // listeners and appVersion are set before the context check, so a rejected context throws
        // after the executor already exists.
        this.listeners = new ArrayList<>();
        this.appVersion = "";
        this.executor = com.sankuai.android.jarvis.c_2.a("abtestv2_callback");
        // Only an Application instance is accepted. Any other Context, or null, throws
        // IllegalArgumentException.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("the context is null or not appcontext");
        }
        this.appContext = context;
        this.userInfo = userInfo;
        // This runs synchronously so that versionChanged is settled before initialize, which reads
        // it, is submitted.
        checkVersionChange();
        // Initialization is asynchronous. Until it finishes, isReady is false and strategyMap is
        // null, so getStrategyKey answers from the per-test cache.
        this.executor.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ea1fcf5945054d1fd50f9a88cef1e79", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ea1fcf5945054d1fd50f9a88cef1e79");
                } else {
                    ABTestManager.this.initialize();
                }
            }
        });
    }

    /**
     * The version from userInfo is preferred, and the package versionName is the fallback.
     * versionChanged is true when the stored last version is empty or differs; for example, stored
     * "10.1" against current "10.2" counts as a change. The stored value is only updated later, in
     * initialize.
     */
    private void checkVersionChange() {
        PackageInfo packageInfo;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0e80fea1bb4df293e138bb8ef5339ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0e80fea1bb4df293e138bb8ef5339ac");
            return;
        }
        if (this.userInfo != null) {
            this.appVersion = this.userInfo.getAppVersion();
        }
        if (TextUtils.isEmpty(this.appVersion)) {
            try {
                packageInfo = this.appContext.getApplicationContext().getPackageManager().getPackageInfo(this.appContext.getPackageName(), 0);
            } catch (Exception e) {
                packageInfo = null;
            }
            if (packageInfo != null) {
                this.appVersion = packageInfo.versionName;
            }
        }
        String lastVersion = x.a(q.a(this.appContext, "mtplatform_status", 1)).b(LAST_VERSION_KEY, "", "status");
        // An empty stored value, as on a first run, counts as a change just like a different one.
        if (TextUtils.isEmpty(lastVersion)) {
            this.versionChanged = true;
        } else if (!TextUtils.equals(lastVersion, this.appVersion)) {
            this.versionChanged = true;
        }
    }

    private synchronized Map<String, ABTestStrategyBean> copyStrategies() {
        // Makes a shallow copy under the manager lock, so saveStrategyCache can iterate it without
        // holding the lock; the beans themselves are shared. It returns null when strategyMap is
        // null, and saveStrategyCache ignores null.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcd051936ad7e128f88602d204d4b2b9", 4611686018427387904L) ? (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcd051936ad7e128f88602d204d4b2b9") : this.strategyMap != null ? new HashMap(this.strategyMap) : null;
    }

    /**
     * Persists two forms. The whole map goes under CLIENT_DATA_KEY for initialize, and one
     * "strategyKey;canUpdateCache" entry per test goes into STRATEGY_CACHE_NAME for
     * getCachedStrategyKey.
     */
    private void saveStrategyCache(Map<String, ABTestStrategyBean> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "b6f82fc870c10a42026097755db1d536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "b6f82fc870c10a42026097755db1d536");
            return;
        }
        if (map == null) {
            return;
        }
        String json = null;
        try {
            json = com.meituan.android.turbo.a.a(map);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(json)) {
            w.a(this.appContext, CLIENT_DATA_KEY, json);
        }
        q cache = q.a(this.appContext, STRATEGY_CACHE_NAME, 1);
        cache.d();
        for (String testKey : map.keySet()) {
            ABTestStrategyBean bean = map.get(testKey);
            // For example, strategyKey "B" with canUpdateCache true is written as "B;true". A
            // strategyKey that itself contains ';' splits into more than two parts and reads back
            // as null.
            cache.a(testKey, bean.strategyKey + ";" + bean.canUpdateCache);
        }
    }

    /**
     * Rebuilds strategyMap from scratch. Beans with an empty testKey are dropped, and for a
     * duplicate testKey the later bean wins. Null or empty tasks give an empty map, not null, so
     * getStrategyKey then returns null instead of consulting the per-test cache.
     */
    private synchronized void replaceStrategies(ABTestServerData serverData) {
        if (PatchProxy.isSupport(new Object[]{serverData}, this, changeQuickRedirect, false, "9851a22a9b9fb74845b69969ca65b05f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverData}, this, changeQuickRedirect, false, "9851a22a9b9fb74845b69969ca65b05f");
        } else {
            List<ABTestStrategyBean> list = serverData.tasks;
            this.strategyMap = new HashMap();
            if (list != null && list.size() > 0) {
                for (ABTestStrategyBean bean : list) {
                    if (!TextUtils.isEmpty(bean.testKey)) {
                        this.strategyMap.put(bean.testKey, bean);
                    }
                }
            }
            // The link index is rebuilt inside the same lock, so readers never see a new map
            // paired with an old index.
            rebuildLayerIndex();
        }
    }

    /**
     * Merges a per-layer response into the existing map instead of replacing it, then logs the
     * test keys it accepted.
     */
    private synchronized void receiveServerData(ABTestServerData serverData, String layerId) {
        if (PatchProxy.isSupport(new Object[]{serverData, layerId}, this, changeQuickRedirect, false, "2d98dbc11fe23f91fe9490480ef38c50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverData, layerId}, this, changeQuickRedirect, false, "2d98dbc11fe23f91fe9490480ef38c50");
            return;
        }
        List<String> testKeys = null;
        if (serverData != null) {
            List<ABTestStrategyBean> list = serverData.tasks;
            if (list != null && list.size() > 0) {
                if (this.strategyMap == null) {
                    this.strategyMap = new HashMap();
                }
                testKeys = new ArrayList<>();
                for (ABTestStrategyBean bean : list) {
                    // Beans without strategyInfo or testKey are skipped entirely and are not
                    // logged.
                    if (bean.strategyInfo != null && !TextUtils.isEmpty(bean.testKey)) {
                        testKeys.add(bean.testKey);
                        if (bean.testKey.equals("default")) {
                            // "default" drops every strategy of the same layer
                            ArrayList keysToRemove = new ArrayList();
                            // Keys are collected first and removed afterwards, because removing
                            // while iterating keySet would throw ConcurrentModificationException.
                            // The "default" bean itself is never stored; for example, t1 and t2
                            // with layerKey "L1" are both removed when a default bean for "L1"
                            // arrives.
                            for (String key : this.strategyMap.keySet()) {
                                ABTestStrategyBean existing = this.strategyMap.get(key);
                                if (existing != null && TextUtils.equals(existing.layerKey, bean.layerKey)) {
                                    keysToRemove.add(key);
                                }
                            }
                            if (keysToRemove.size() > 0) {
                                Iterator<String> it = keysToRemove.iterator();
                                while (it.hasNext()) {
                                    this.strategyMap.remove(it.next());
                                }
                            }
                        } else if (this.strategyMap.containsKey(bean.testKey)) {
                            // An existing entry is updated in place. Only strategyKey,
                            // strategyInfo and flowKey change, and fields such as linkId, layerKey
                            // and canUpdateCache keep their old values.
                            ABTestStrategyBean existing = this.strategyMap.get(bean.testKey);
                            if (existing != null) {
                                existing.strategyKey = bean.strategyKey;
                                existing.strategyInfo = bean.strategyInfo;
                                existing.flowKey = bean.flowKey;
                            }
                        } else {
                            this.strategyMap.put(bean.testKey, bean);
                        }
                    }
                }
            }
            // The index is rebuilt whenever serverData is non-null, even when it carried no tasks.
            rebuildLayerIndex();
        }
        // Logging happens even for null serverData; testKeys is then null, and no exp_key is sent.
        logAbTestEvent("abtest_receive_data", layerId, testKeys);
    }

    /**
     * Reads back the per-test entry. Without a version change it returns the strategy part, for
     * example "B" from "B;true". After a version change, an entry ending in "true" yields null,
     * while "B;false" still yields "B". An empty entry, or one without exactly two parts, yields
     * null.
     */
    private String getCachedStrategyKey(String testKey) {
        if (PatchProxy.isSupport(new Object[]{testKey}, this, changeQuickRedirect, false, "4f84c0d08dcf135460558fe38eb83272", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{testKey}, this, changeQuickRedirect, false, "4f84c0d08dcf135460558fe38eb83272");
        }
        String cached = q.a(this.appContext, STRATEGY_CACHE_NAME, 1).b(testKey, "");
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        // cached value is "strategyKey;canUpdateCache"
        String[] parts = cached.split(";");
        if (parts == null || parts.length != 2) {
            return null;
        }
        return this.versionChanged ? TextUtils.equals(parts[1], "true") ? null : parts[0] : parts[0];
    }

    /**
     * The persisted map is applied only while no fetch has succeeded, so older disk data never
     * overwrites a network result. The given map object itself becomes strategyMap.
     */
    private synchronized void replaceStrategyMap(Map<String, ABTestStrategyBean> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "956e525c5f9a7cacd920a1916a84a321", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "956e525c5f9a7cacd920a1916a84a321");
        } else if (map != null && !this.fetchSucceeded) {
            this.strategyMap = map;
        }
    }

    /**
     * Always installs a new index, which is empty when there are no strategies. For example, a
     * bean with testKey "t1", strategyKey "A" and linkId "p1,,p2" yields p1 → {t1: A} and p2 →
     * {t1: A}; the empty segment is skipped, and tests sharing a link merge into one inner map.
     */
    private synchronized void rebuildLayerIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5065c16457de7b36be0ed3d9a87431b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5065c16457de7b36be0ed3d9a87431b4");
        } else {
            this.layerIndex = new HashMap();
            if (this.strategyMap != null && this.strategyMap.size() > 0) {
                for (ABTestStrategyBean bean : this.strategyMap.values()) {
                    if (!TextUtils.isEmpty(bean.linkId)) {
                        String[] linkIds = bean.linkId.split(",");
                        if (linkIds.length > 0) {
                            for (String linkId : linkIds) {
                                if (!TextUtils.isEmpty(linkId)) {
                                    Map<String, String> strategies = this.layerIndex.containsKey(linkId) ? this.layerIndex.get(linkId) : new HashMap<>();
                                    strategies.put(bean.testKey, bean.strategyKey);
                                    this.layerIndex.put(linkId, strategies);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public void sendEvent(String eventName, String eventKey, String eventValue) {
        if (PatchProxy.isSupport(new Object[]{eventName, eventKey, eventValue}, this, changeQuickRedirect, false, "d652cd56b18c4da7afd2463ea66f89b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, eventKey, eventValue}, this, changeQuickRedirect, false, "d652cd56b18c4da7afd2463ea66f89b2");
        } else {
            // The response is handled as a full fetch (fromEvent false), so it replaces the whole
            // strategy map and notifies listeners. callFactory is whatever setRawCallFactory last
            // supplied.
            ABTestApi.getInstance(this.callFactory).sendEvent(eventName, eventKey, eventValue).enqueue(new ResponseCallback(false, null));
        }
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public void addListener(ABTestListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "1ef0096b580460b66f01e6ce8972c190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "1ef0096b580460b66f01e6ce8972c190");
        } else if (listener != null) {
            synchronized (this.listeners) {
                this.listeners.add(listener);
            }
        }
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public void removeListener(ABTestListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "c151eac57b0c6e0f956fab7de9656705", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "c151eac57b0c6e0f956fab7de9656705");
        } else if (listener != null) {
            synchronized (this.listeners) {
                this.listeners.remove(listener);
            }
        }
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public void openDevPanel(Activity activity, List<ABTestDevItem> list) {
        if (PatchProxy.isSupport(new Object[]{activity, list}, this, changeQuickRedirect, false, "f346c1204e7a8f565b25782fc051605b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, list}, this, changeQuickRedirect, false, "f346c1204e7a8f565b25782fc051605b");
            return;
        }
        // Starts the dev-panel activity inside the caller's package. The items are filled with
        // current strategy keys and passed as a string extra under CLIENT_PREF_NAME, together with
        // the implementation version "v2".
        Intent intent = new Intent("com.meituan.android.intent.action.abtest_dev");
        if (list != null && list.size() > 0) {
            for (ABTestDevItem item : list) {
                // getKeyForTest reads only strategyMap, ignoring overrides and the per-test cache.
                // The caller's items are modified in place.
                item.strategyKey = getKeyForTest(item.testKey);
            }
            String json = null;
            try {
                json = com.meituan.android.turbo.a.a(list);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(json)) {
                intent.putExtra(CLIENT_PREF_NAME, json);
            }
        }
        intent.setPackage(activity.getPackageName());
        intent.putExtra(IMPL_VERSION_KEY, "v2");
        intent.addFlags(268435456);
        // The activity is started only when something resolves the intent; otherwise the call does
        // nothing.
        if (activity.getPackageManager().resolveActivity(intent, 65536) != null) {
            activity.startActivity(intent);
        }
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public synchronized String getStrategyKey(String testKey) {
        if (PatchProxy.isSupport(new Object[]{testKey}, this, changeQuickRedirect, false, "eac8df0abf33b3b21179d1436fe46eff", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{testKey}, this, changeQuickRedirect, false, "eac8df0abf33b3b21179d1436fe46eff");
        }
        if (this.useLocalOverride) {
            Map<String, String> overrides = ABTestLocalStore.getOverrides(this.appContext);
            if (overrides != null) {
                // With overrides active, a test missing from the overrides yields null;
                // strategyMap is not consulted.
                return overrides.get(testKey);
            }
            return null;
        }
        if (this.strategyMap != null) {
            if (this.strategyMap.containsKey(testKey)) {
                ABTestStrategyBean bean = this.strategyMap.get(testKey);
                return bean != null ? bean.strategyKey : null;
            }
            // Once strategyMap exists, an unknown test yields null with no cache fallback.
            return null;
        }
        return getCachedStrategyKey(testKey);
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public synchronized Map<String, String> getLayerStrategies(String linkId) {
        Map<String, String> map;
        if (PatchProxy.isSupport(new Object[]{linkId}, this, changeQuickRedirect, false, "0c5ba719c5de8a28632460da0665885d", 4611686018427387904L)) {
            map = (Map) PatchProxy.accessDispatch(new Object[]{linkId}, this, changeQuickRedirect, false, "0c5ba719c5de8a28632460da0665885d");
        } else if (this.layerIndex != null && this.layerIndex.containsKey(linkId)) {
            // A copy is returned, so callers cannot alter the index. An unknown linkId returns
            // null, not an empty map.
            map = new HashMap<>(this.layerIndex.get(linkId));
        } else {
            map = null;
        }
        return map;
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public synchronized ABTestExperiment getExperiment(String testKey) {
        if (PatchProxy.isSupport(new Object[]{testKey}, this, changeQuickRedirect, false, "88710059e9fb7988e71bb09e06fae90b", 4611686018427387904L)) {
            return (ABTestExperiment) PatchProxy.accessDispatch(new Object[]{testKey}, this, changeQuickRedirect, false, "88710059e9fb7988e71bb09e06fae90b");
        }
        if (this.useLocalOverride) {
            Map<String, String> overrides = ABTestLocalStore.getOverrides(this.appContext);
            if (overrides != null) {
                String strategyKey = overrides.get(testKey);
                if (strategyKey != null) {
                    ABTestExperiment experiment = new ABTestExperiment();
                    experiment.testKey = testKey;
                    experiment.strategyKey = strategyKey;
                    experiment.flowKey = "";
                    // An override has no flow, so flowKey is "" and flowStrategyKey is "_" plus
                    // the key; for example, "B" gives "_B".
                    experiment.flowStrategyKey = "_" + strategyKey;
                    experiment.strategyInfo = "";
                    return experiment;
                }
            }
            return null;
        }
        if (this.strategyMap == null || !this.strategyMap.containsKey(testKey)) {
            return null;
        }
        ABTestStrategyBean bean = this.strategyMap.get(testKey);
        if (bean != null) {
            ABTestExperiment experiment = new ABTestExperiment();
            experiment.testKey = testKey;
            experiment.strategyKey = bean.strategyKey;
            experiment.flowKey = bean.flowKey;
            // For example, flowKey "f1" and strategyKey "B" give "f1_B". A null flowKey would give
            // "null_B" through string concatenation.
            experiment.flowStrategyKey = bean.flowKey + "_" + bean.strategyKey;
            experiment.strategyInfo = bean.strategyInfo;
            return experiment;
        }
        return null;
    }

    /**
     * A plain strategyMap lookup, used by openDevPanel. It ignores overrides and the per-test
     * cache.
     */
    public synchronized String getKeyForTest(String testKey) {
        if (PatchProxy.isSupport(new Object[]{testKey}, this, changeQuickRedirect, false, "4de03510ab7ca500027ad27232873eb5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{testKey}, this, changeQuickRedirect, false, "4de03510ab7ca500027ad27232873eb5");
        }
        if (this.strategyMap != null && this.strategyMap.containsKey(testKey)) {
            ABTestStrategyBean bean = this.strategyMap.get(testKey);
            return bean != null ? bean.strategyKey : null;
        }
        return null;
    }

    @Override // com.meituan.android.cipstorage.ah
    public void onStorageChanged(String channel, u mode, String key) {
        if (PatchProxy.isSupport(new Object[]{channel, mode, key}, this, changeQuickRedirect, false, "9ce01483372362b6f4b532fbef4ca34d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel, mode, key}, this, changeQuickRedirect, false, "9ce01483372362b6f4b532fbef4ca34d");
            return;
        }
        q storage = q.a(this.appContext.getApplicationContext(), channel);
        if (!"mtplatform_status".equals(channel) || !"abtestv2_setting_switcher_pref".equals(key)) {
            return;
        }
        updateSwitchFlag(x.a(storage), key);
    }

    @Override // com.meituan.android.cipstorage.ah
    public void onAllRemoved(String channel, u mode) {
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public ABTestClient setRawCallFactory(RawCall.Factory factory) {
        this.callFactory = factory;
        return this;
    }

    @Override // com.sankuai.meituan.abtestv2.ABTestClient
    public boolean isReady() {
        return this.initialized;
    }

    /**
     * A stored value of 1 turns overrides on. Any other value, including the 0 default for a
     * missing key, turns them off.
     */
    private void updateSwitchFlag(x status, String key) {
        if (PatchProxy.isSupport(new Object[]{status, key}, this, changeQuickRedirect, false, "dd36bc7630499abda38dd30e0a49b074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status, key}, this, changeQuickRedirect, false, "dd36bc7630499abda38dd30e0a49b074");
        } else if (status.b(key, 0, "status") == 1) {
            this.useLocalOverride = true;
        } else {
            this.useLocalOverride = false;
        }
    }

    private void initialize() {
        Map<String, ABTestStrategyBean> map = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc6dd74835a85df8adc648dad383e059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc6dd74835a85df8adc648dad383e059");
            return;
        }
        // Set first so that isReady reports true during loading; a version change resets it
        // further down.
        this.initialized = true;
        q storage = q.a(this.appContext, "mtplatform_status", 1);
        x status = x.a(storage);
        String cachedJson = w.b(this.appContext, CLIENT_DATA_KEY);
        // Persisted data is read only if no fetch has succeeded yet, and a parse failure leaves
        // map null.
        if (!TextUtils.isEmpty(cachedJson) && !this.fetchSucceeded) {
            try {
                map = (Map) com.meituan.android.turbo.a.a(com.meituan.android.turbo.b.a(Map.class, String.class, ABTestStrategyBean.class), cachedJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.versionChanged) {
            // after an app update only strategies that must not be refreshed are kept
            status.a(LAST_VERSION_KEY, this.appVersion, "status");
            if (map != null) {
                Map kept = new HashMap();
                for (Map.Entry<String, ABTestStrategyBean> entry : map.entrySet()) {
                    // For example, cached t1 (canUpdateCache true) and t2 (canUpdateCache false)
                    // leave only t2.
                    if (entry.getValue() != null && !entry.getValue().canUpdateCache) {
                        kept.put(entry.getKey(), entry.getValue());
                    }
                }
                map = kept;
            }
            // isReady then reports false until a full fetch succeeds in applyServerData.
            this.initialized = false;
        }
        if (map != null) {
            replaceStrategyMap(map);
            // Persists whatever strategyMap now holds, which rewrites the per-test entries to
            // match the trimmed map.
            saveStrategyCache(copyStrategies());
        }
        // Runs even when nothing was loaded, so layerIndex is non-null afterwards.
        rebuildLayerIndex();
        try {
            com.dianping.sharkpush.c_2.a();
            com.dianping.sharkpush.c_2.a(ABTEST_TAG, new PushReceiver());
        } catch (Throwable th) {
        }
        // Reads the switch once at startup. The manager is then passed to storage.a as an ah, and
        // onStorageChanged re-reads the switch whenever it is called for the switcher key.
        updateSwitchFlag(status, "abtestv2_setting_switcher_pref");
        storage.a(this);
    }

    /**
     * The full-fetch path: it replaces the whole map, persists it, and marks the manager ready,
     * which also clears the false set after a version change.
     */
    private void applyServerData(ABTestServerData serverData) {
        if (PatchProxy.isSupport(new Object[]{serverData}, this, changeQuickRedirect, false, "6b72101265dd783483afdd3be094c34e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverData}, this, changeQuickRedirect, false, "6b72101265dd783483afdd3be094c34e");
            return;
        }
        if (serverData == null) {
            return;
        }
        replaceStrategies(serverData);
        if (this.strategyMap != null) {
            saveStrategyCache(copyStrategies());
        }
        this.initialized = true;
    }

    /**
     * The push path: it merges one layer and persists the result, but leaves initialized unchanged
     * and notifies no listener.
     */
    private void applyServerDataWithEvent(ABTestServerData serverData, String layerId) {
        if (PatchProxy.isSupport(new Object[]{serverData, layerId}, this, changeQuickRedirect, false, "394c2643f0821ac08527d0152188d5c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{serverData, layerId}, this, changeQuickRedirect, false, "394c2643f0821ac08527d0152188d5c1");
            return;
        }
        receiveServerData(serverData, layerId);
        if (this.strategyMap != null) {
            saveStrategyCache(copyStrategies());
        }
    }

    /**
     * Sends nothing and logs nothing when userInfo is null. The request uses userInfo's app
     * version rather than the appVersion field, which may have come from the package instead.
     */
    private synchronized void reportData(String layerId) {
        if (PatchProxy.isSupport(new Object[]{layerId}, this, changeQuickRedirect, false, "a755364d7439c8acae50e9b4cdde74b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layerId}, this, changeQuickRedirect, false, "a755364d7439c8acae50e9b4cdde74b1");
        } else {
            ABTestApi api = ABTestApi.getInstance(this.callFactory);
            if (this.userInfo != null) {
                api.fetchLayerStrategies(this.userInfo.getUserId(), this.userInfo.getUuid(), layerId, this.userInfo.getChannel(), this.userInfo.getAppVersion()).enqueue(new ResponseCallback(true, layerId));
                logAbTestEvent("abtest_send_data", layerId, null);
            }
        }
    }

    /**
     * Builds the event map with event name, layer id and, when userInfo exists, uuid, then passes
     * it to babel.a with "abtest" as its first argument.
     */
    private synchronized void logAbTestEvent(String event, String layerId, List<String> expKeys) {
        if (PatchProxy.isSupport(new Object[]{event, layerId, expKeys}, this, changeQuickRedirect, false, "f3f52da1623bfc91ca77be48113baf62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, layerId, expKeys}, this, changeQuickRedirect, false, "f3f52da1623bfc91ca77be48113baf62");
            return;
        }
        HashMap map = new HashMap();
        map.put("abtest_event", event);
        map.put("layer_id", layerId);
        if (this.userInfo != null) {
            map.put("uuid", this.userInfo.getUuid());
        }
        // The size check guarantees the first it.next() succeeds. Keys are joined with commas, so
        // ["t1", "t2"] becomes "t1,t2".
        if (expKeys != null && expKeys.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            Iterator<String> it = expKeys.iterator();
            while (true) {
                String next = it.next();
                if (stringBuffer.length() != 0) {
                    stringBuffer.append(",");
                    stringBuffer.append(next);
                } else {
                    stringBuffer = stringBuffer.append(next);
                }
                if (!it.hasNext()) {
                    break;
                }
            }
            map.put("exp_key", stringBuffer.toString());
        }
        com.meituan.android.common.babel.a.a("abtest", "", map);
    }
}
