/*
 * Lazily builds one shared Gson that handles only @Expose-annotated fields and returns it to later
 * callers; synchronization keeps concurrent first calls from building two.
 */
package com.dianping.titans.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonUtils {

    public static ChangeQuickRedirect redirect;

    private static Gson gson;

    public static synchronized Gson getGson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // A patch redirect that claims the call supplies the result instead, bypassing the cache.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8114bbf9ba5f2b45407422e907581f98", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8114bbf9ba5f2b45407422e907581f98");
        }
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }
}
