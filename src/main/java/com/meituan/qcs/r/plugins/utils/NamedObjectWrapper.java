/*
 * Wraps a map under a name, returning a new map whose two entries are "name" and "object".
 */
package com.meituan.qcs.r.plugins.utils;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NamedObjectWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static Map<String, Object> wrapNamedObject(String name, Map<String, Object> object) {
        if (PatchProxy.isSupport(new Object[]{name, object}, null, changeQuickRedirect, true, "3e497f0deca4f060c7bbd34b05459c88", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{name, object}, null, changeQuickRedirect, true, "3e497f0deca4f060c7bbd34b05459c88");
        }
        // A fresh HashMap is made on each call. The given map is stored by reference, and a null
        // name or object is kept as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("object", object);
        return map;
    }
}
