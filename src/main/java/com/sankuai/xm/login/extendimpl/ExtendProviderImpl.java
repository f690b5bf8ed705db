/*
 * Connects the ExtendProvider interface to concrete services from other modules, so code that
 * holds only the interface can reach logging, threading, monitoring, HTTP and configuration
 * through one object. Every method, including those of the two anonymous classes, first offers its
 * call to PatchProxy using the changeQuickRedirect field of its own class, and runs its own body
 * only when PatchProxy.isSupport declines. Most getters return another module's getInstance()
 * result. getMonitor instead builds an adapter that forwards monitoring calls to FingerprintHook,
 * Monitor and StatisticsManager. Its logEventAsync stamps the event map and then reenters the
 * adapter's synchronous logEvent on a pool thread.
 */
package com.sankuai.xm.login.extendimpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extend.CommonExtend;
import com.sankuai.xm.extend.ExtendProvider;
import com.sankuai.xm.extend.HornConfig;
import com.sankuai.xm.extend.LogTarget;
import com.sankuai.xm.extend.MonitorCallback;
import com.sankuai.xm.extend.XmSdkExtension;
import com.sankuai.xm.monitor.Monitor;
import com.sankuai.xm.monitor.cat.CatEvent;
import com.sankuai.xm.monitor.cat.FingerprintHook;
import com.sankuai.xm.monitor.statistics.StatisticsManager;
import com.sankuai.xm.network.httpurlconnection.HttpConnectorFactory;
import com.sankuai.xm.network.HttpConnector;
import com.sankuai.xm.threadpool.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public class ExtendProviderImpl implements ExtendProvider {
    /**
     * Holds the redirect that PatchProxy consults for this class's methods; the anonymous classes
     * below each declare their own field of the same name, which hides this one inside their
     * bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public XmSdkExtension getBaseExtend() {
        // The empty argument array and the local copy of the field go to both the check and the
        // dispatch, so both calls see the same redirect even if the static field is reassigned
        // between them.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90d10abaaed5e4b3809d230673a94f90", 5188146770730811392L)) {
            return (XmSdkExtension) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90d10abaaed5e4b3809d230673a94f90");
        }
        // Without a redirect, the result is whatever the base module's getInstance() returns;
        // nothing is cached in this class.
        return com.sankuai.xm.base.extendimpl.BaseExtendImpl.getInstance();
    }

    @Override
    public LogTarget getLogger() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d8661281a2648b53090ceabecd8e51f", 5188146770730811392L)) {
            return (LogTarget) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d8661281a2648b53090ceabecd8e51f");
        }
        return com.sankuai.xm.log.LogManager.getInstance();
    }

    @Override
    public CommonExtend getCommonExtend() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c09fb89bee814d340971fce5060cffee", 5188146770730811392L)) {
            return (CommonExtend) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c09fb89bee814d340971fce5060cffee");
        }
        return com.sankuai.xm.base.CommonExtendImpl.getInstance();
    }

    @Override
    public ThreadPool getThreadPool() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c12a8976b6517ebfc0fc043ec207351", 5188146770730811392L)) {
            return (ThreadPool) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c12a8976b6517ebfc0fc043ec207351");
        }
        // logEventAsync below also goes through ThreadPoolScheduler.getInstance() to run deferred
        // events, so callers of this getter and the monitor adapter reach the pool by the same
        // route.
        return com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler.getInstance();
    }

    @Override
    public MonitorCallback getMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d2c684136f38762b250e56c463b9d76", 5188146770730811392L)) {
            return (MonitorCallback) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d2c684136f38762b250e56c463b9d76");
        }
        // A fresh anonymous adapter is created on every call, so two calls never return the same
        // object; it keeps no state of its own beyond its redirect field and only forwards to the
        // monitoring modules.
        return new MonitorCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reportCat(CatEvent catEvent) {
                // The event is placed in the argument array so a redirect receives it; when the
                // call is dispatched, FingerprintHook is not given the event by this method.
                Object[] objArr2 = {catEvent};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "96f3b558d035fad360f2094889b9b9c5", 5188146770730811392L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "96f3b558d035fad360f2094889b9b9c5");
                } else {
                    FingerprintHook.getInstance().report(catEvent);
                }
            }

            @Override
            public void logEvent(String str, Map<String, Object> map) {
                Object[] objArr2 = {str, map};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5653bda93cdaadc4d8fd2ce43a21a4e4", 5188146770730811392L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5653bda93cdaadc4d8fd2ce43a21a4e4");
                } else {
                    Monitor.logEvent(str, map);
                }
            }

            @Override
            public void logEvent(String str) {
                Object[] objArr2 = {str};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ea1e2be4308c041874f9d9e982bdd575", 5188146770730811392L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ea1e2be4308c041874f9d9e982bdd575");
                } else {
                    Monitor.logEvent(str);
                }
            }

            @Override
            public void logEventAsync(final String str, Map<String, Object> map) {
                Object[] objArr2 = {str, map};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "8963534e430a3d855c5ec6e5071d8e98", 5188146770730811392L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "8963534e430a3d855c5ec6e5071d8e98");
                    // A redirected call returns here without stamping the map or scheduling
                    // anything.
                    return;
                }
                // A null map is replaced so the timestamp can still be attached; a non-null map is
                // written into directly, so the caller's own map gains the ts_preset entry and
                // must accept puts.
                if (map == null) {
                    map = new HashMap();
                }
                // Stamp the time of the call before the event is handed to the thread pool
                map.put("ts_preset", Long.valueOf(System.currentTimeMillis()));
                // The parameter was reassigned above, so it is not effectively final and is copied
                // into a final local for the Runnable to capture.
                final Map map2 = map;
                // The event is queued with the first argument 22 rather than logged inline, so
                // ts_preset records when logEventAsync was called, not when Monitor later receives
                // the event.
                com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler.getInstance().execute(22, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr3 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "d93ac14e15ed2cb68f14ba0a43e59b93", 5188146770730811392L)) {
                            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "d93ac14e15ed2cb68f14ba0a43e59b93");
                        } else {
                            // This resolves to the enclosing adapter's two-argument logEvent, so
                            // the deferred call passes through that method's own redirect check
                            // before it reaches Monitor.
                            logEvent(str, map2);
                        }
                    }
                });
            }

            @Override
            public void recordStatistics(long j, long j2) {
                // Both long values are boxed for the argument array, and without a redirect the
                // pair reaches StatisticsManager.record in the order it arrived.
                Object[] objArr2 = {new Long(j), new Long(j2)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "8da9f2cde91a93278d40fccc85e75539", 5188146770730811392L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "8da9f2cde91a93278d40fccc85e75539");
                } else {
                    StatisticsManager.getInstance().record(j, j2);
                }
            }
        };
    }

    @Override
    public HttpConnector getHttpConnector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5227c78c5985362eed432526975be04", 5188146770730811392L)) {
            return (HttpConnector) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5227c78c5985362eed432526975be04");
        }
        // Without a redirect, the connector is whatever HttpConnectorFactory.getInstance()
        // returns, so every caller of this getter reaches HTTP through that factory's instance.
        return HttpConnectorFactory.getInstance();
    }

    @Override
    public HornConfig getHornConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19b611befef7b21c577eb08c0d44b763", 5188146770730811392L)) {
            return (HornConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19b611befef7b21c577eb08c0d44b763");
        }
        // Without a redirect, configuration lookups go to HornConfigManager.getInstance() from the
        // base module.
        return com.sankuai.xm.base.hornconfig.HornConfigManager.getInstance();
    }
}
