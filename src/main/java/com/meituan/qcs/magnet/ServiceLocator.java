/*
 * Static lookups over the inherited a(type, tag, args) call. getService keeps only the first match
 * or returns null, and getServices turns a null result into an empty list. getDefaultService is
 * getService with a null tag, and isAvailable reports whether ServiceLoader is initialized.
 */
package com.meituan.qcs.magnet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.e;

import java.util.Collections;
import java.util.List;

/**
 * 服务定位.
 *
 */
public class ServiceLocator extends e {
    /**
     * When set and supporting a call, each lookup below returns the value from
     * PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 获取一个服务.
     *
     * @param xClass 服务类型
     * @param tag    标签
     * @param <X>    服务类型
     * @return 一个指定标签的同类型服务
     */
    @Nullable
    public static <X> X getService(Class<X> xClass, String tag) {
        if (PatchProxy.isSupport(new Object[]{xClass, tag}, null, patchRedirect, true, "10eb00539b19768e09be194525eaa7e2", 4611686018427387904L)) {
            return (X) PatchProxy.accessDispatch(new Object[]{xClass, tag}, null, patchRedirect, true, "10eb00539b19768e09be194525eaa7e2");
        }
        // Passes an empty argument array; when several services match, every one after the first
        // is ignored.
        List<X> services = a(xClass, tag, new Object[0]);
        if (services != null && services.size() > 0) {
            return services.get(0);
        }
        return null;
    }

    /**
     * 获取所有的某类型服务.
     *
     * @param xClass 服务类型
     * @param <X>    服务类型
     * @return 指定类型的全部标签服务
     */
    @NonNull
    public static <X> List<X> getServices(Class<X> xClass) {
        if (PatchProxy.isSupport(new Object[]{xClass}, null, patchRedirect, true, "c9f3da217d991d1cd76abe3cca4efd90", 4611686018427387904L)) {
            return (List<X>) PatchProxy.accessDispatch(new Object[]{xClass}, null, patchRedirect, true, "c9f3da217d991d1cd76abe3cca4efd90");
        }
        List<X> services = a(xClass, null, new Object[0]);
        // Callers get a non-null list, but the empty list is immutable, so callers must not add to
        // it.
        return services == null ? Collections.emptyList() : services;
    }

    /**
     * 获取一个默认的服务.
     *
     * @param xClass 服务类型
     * @param <X>    服务类型
     * @return 不带标签的第一个服务
     */
    @Nullable
    public static <X> X getDefaultService(Class<X> xClass) {
        if (PatchProxy.isSupport(new Object[]{xClass}, null, patchRedirect, true, "8661a3e1da391e6c6ff7d7e58cd9f972", 4611686018427387904L)) {
            return (X) PatchProxy.accessDispatch(new Object[]{xClass}, null, patchRedirect, true, "8661a3e1da391e6c6ff7d7e58cd9f972");
        }
        // A null tag is passed as is, so which services match is decided entirely by a.
        return getService(xClass, null);
    }

    /** True once the service loader has read its registry. */
    public static boolean isAvailable() {
        return com.sankuai.meituan.serviceloader.ServiceLoader.isInitialized();
    }
}
