/*
 * Lazily builds one process-wide GeoService and hands it out through getGeoService, using a null
 * check, a class lock and a second check so the object is created once. The service it creates
 * answers every query with an empty result: getLocation returns null and both counters return 0,
 * so callers must handle a null LocationInfo. A patch hook at the top of getGeoService can supply
 * the instance instead.
 */
package com.meituan.hotel.android.compat.geo;

import android.content.Context;

import com.meituan.hotel.android.compat.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供获取定位相关信息的 GeoService 实例
 */
public final class GeoServiceProvider {

    public static ChangeQuickRedirect patchRedirect;
    private static GeoService instance;

    //提供获取定位相关信息的方法
    public static GeoService getGeoService(Context context) {
        // When PatchProxy.isSupport reports a replacement, the context goes to accessDispatch and
        // its result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "d318d55ef1b6caabc4566c4a47cbd841", 4611686018427387904L)) {
            return (GeoService) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "d318d55ef1b6caabc4566c4a47cbd841");
        }
        if (instance == null) {
            //synchronized 将new的整块代码块逻辑锁住，防止多个线程同时获取到instance==null的结果而创建多个对象
            synchronized (GeoServiceProvider.class) {
                // Checked again inside the lock because another thread may have set instance while
                // this one waited for it.
                if (instance == null) {
                    instance = new GeoService() {

                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public LocationInfo getLocation(long timeoutSecond) {
                            // Callers get null for any timeoutSecond, including 0 or negative
                            // values.
                            return null;
                        }

                        @Override
                        public long getLastUpdateTime() {
                            return 0;
                        }

                        @Override
                        public long getCacheSize() {
                            return 0;
                        }

                    };
                }
            }
        }
        return instance;
    }
}
