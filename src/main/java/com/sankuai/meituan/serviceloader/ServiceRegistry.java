/*
 * Resolves service objects of type T from a map of string keys to implementation class names,
 * using the class loader given at construction. loadService uses the registry's own name as the
 * key and delegates to loadByKey. loadByKey looks the key up and passes the class name it finds to
 * ServiceFactory.create. An empty key or a missing entry gives null without calling the factory.
 */
package com.sankuai.meituan.serviceloader;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

public class ServiceRegistry<T> {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Key used by loadService, and also the value getName returns.
     */
    private String name;
    private Map<String, String> properties;
    private ClassLoader classLoader;

    /**
     * If PatchProxy reports support for this call, the call goes to accessDispatch and all three
     * fields stay unset.
     */
    public ServiceRegistry(Map<String, String> properties, String name, ClassLoader classLoader) {
        Object[] objArr = {properties, name, classLoader};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fe9b92a2eb328656d5188c52b4cb7cab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fe9b92a2eb328656d5188c52b4cb7cab");
            return;
        }
        this.name = name;
        this.properties = properties;
        this.classLoader = classLoader;
    }

    public String getName() {
        return name;
    }

    public T loadService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b015883a414d961c5becf6aa4e4d58d", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b015883a414d961c5becf6aa4e4d58d");
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return loadByKey(name);
    }

    public Set<String> getKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c28e00b00c8f49a6b781aa050762fe06", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c28e00b00c8f49a6b781aa050762fe06");
        }
        // Returns the map's key view, which is backed by the map itself rather than being a
        // separate set.
        return properties.keySet();
    }

    public T loadByKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3b77fbd6f4815141da51bcffdd5d67c", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3b77fbd6f4815141da51bcffdd5d67c");
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // the key maps to the implementation's class name
        String str2 = properties.get(str);
        // A key that is absent, or that maps to an empty string, yields null; for example,
        // loadByKey("x") with no "x" entry returns null.
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        return (T) ServiceFactory.create(classLoader, str2);
    }
}
