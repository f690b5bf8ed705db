/*
 * Null-safe helpers for model data. They put an empty string or a new list in place of null, and
 * deep-copy a string-keyed map by round-tripping it through Gson JSON.
 */
package com.meituan.qcs.r.module.homepage.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataConverter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String nonNullString(String str) {
        return str == null ? "" : str;
    }

    public static List nonNullList(List list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "a0fc1b818eac88dbf19407780d2fbf91", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "a0fc1b818eac88dbf19407780d2fbf91");
        }
        // The new ArrayList is not stored anywhere, so adding to it leaves the caller's null
        // reference unchanged.
        return list == null ? new ArrayList() : list;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> deepCopyMap(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "7d2a4df83157963b08599685148e1a7b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "7d2a4df83157963b08599685148e1a7b");
        }
        HashMap<String, Object> result = new HashMap<>();
        if (map == null) return result;

        // Any parse or null-pointer failure yields the empty HashMap, so callers get an empty map
        // rather than an exception.
        try {
            Gson gson = new Gson();
            // Gson rebuilds nested maps and lists instead of sharing them. By default it reads
            // numbers back as Double, so an int 3 in the input becomes 3.0 in the copy.
            return gson.fromJson(gson.toJson(map), Map.class);
        } catch (JsonSyntaxException e1) {
            return result;
        } catch (NullPointerException e2) {
            return result;
        }
    }

}
