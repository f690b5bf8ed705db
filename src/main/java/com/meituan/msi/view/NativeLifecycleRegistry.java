/*
 * Keeps interceptors grouped by string key, creating a group on first add and letting callers
 * fetch, shrink, empty or drop groups. All groups live in one ConcurrentHashMap shared by every
 * method. Only group creation takes a lock, on that map, so concurrent adds under a new key end in
 * a single group. Each method first asks PatchProxy whether a patch takes the call; if so it
 * dispatches there and skips its own body.
 */
package com.meituan.msi.view;

import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeLifecycleRegistry {
    private Map<String, InterceptorGroup> interceptorMap;

    public static ChangeQuickRedirect patchRedirect;

    public NativeLifecycleRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3fea33f64ab3a7cd2154e965c770d4d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3fea33f64ab3a7cd2154e965c770d4d9");
            return;
        }
        interceptorMap = new ConcurrentHashMap<>();
    }

    /**
     * Returns the group stored under key, typed as one interceptor; null if nothing was added for
     * key or after clear().
     */
    public NativeLifecycleInterceptor getInterceptor(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, "23120c853d3d49a2a57feed8cbf7f7d2", 4611686018427387904L)) {
            return (NativeLifecycleInterceptor) PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, "23120c853d3d49a2a57feed8cbf7f7d2");
        }
        return interceptorMap.get(key);
    }


    public void addNativeLifecycleInterceptor(String key, NativeLifecycleInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{key, interceptor}, this, patchRedirect, false, "2b1567da45a583e87a81e3160d2227cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, interceptor}, this, patchRedirect, false, "2b1567da45a583e87a81e3160d2227cb");
            return;
        }
        // Lock-free lookup first, so adds to an existing group never contend on the map lock.
        InterceptorGroup interceptorGroup = interceptorMap.get(key);
        //新建
        if (interceptorGroup == null) {
            synchronized (interceptorMap) {
                // Read again under the lock: another thread may have created the group meanwhile,
                // and replacing it would lose that thread's interceptor.
                interceptorGroup = interceptorMap.get(key);
                if (interceptorGroup == null) {
                    interceptorGroup = new InterceptorGroup();
                    interceptorMap.put(key, interceptorGroup);
                }
            }
        }
        interceptorGroup.addInterceptor(interceptor);
    }

    public void removeNativeLifecycleInterceptor(String key, NativeLifecycleInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{key, interceptor}, this, patchRedirect, false, "b5af94f1d46c26355e39429370b0ecd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, interceptor}, this, patchRedirect, false, "b5af94f1d46c26355e39429370b0ecd2");
            return;
        }
        InterceptorGroup interceptorItem = interceptorMap.get(key);
        // A key with no group is only logged, not treated as an error.
        if (interceptorItem == null) {
            //兜底
            MsiLog.log(key + " removeNativeLifecycleInterceptor fail");
            return;
        }
        interceptorItem.removeInterceptor(interceptor);
    }

    public void clearInterceptors(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false, "0ecad6ba7314313dfc61c793a9c6bbfa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect, false, "0ecad6ba7314313dfc61c793a9c6bbfa");
            return;
        }
        InterceptorGroup interceptorItem = interceptorMap.get(key);
        if (interceptorItem == null) {
            return;
        }
        // Empties the group but keeps it mapped, so later adds under key reuse it.
        interceptorItem.clear();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bfa1c66eff46c74f61d4a3e5ff4c5153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bfa1c66eff46c74f61d4a3e5ff4c5153");
            return;
        }
        // Drops every group from the map without emptying them, so groups already returned by
        // getInterceptor keep their interceptors.
        interceptorMap.clear();
    }
}
