/*
 * Converts between JSON text or Gson JsonElement trees and Java objects through one shared Gson
 * instance, and toMap turns any object into a generic string-keyed map by writing it to JSON and
 * reading it back.
 */
package com.meituan.qcs.rider.module.toolkit.jsonconvert;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class JsonUtils {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Built once when the class loads and shared by all methods; Map<String, Object> and
     * List<Object> are read and written through FormatTypeAdapter instead of Gson's built-in
     * handling, while other types use Gson's defaults.
     */
    private static Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), new FormatTypeAdapter())
            .registerTypeAdapter(new TypeToken<List<Object>>() {
            }.getType(), new FormatTypeAdapter()).create();
    /**
     * Pass these tokens to fromJson or fromJsonElement to get a generic map or list; the type
     * captured by the token is what selects the registered adapter.
     */
    public static final TypeToken<Map<String, Object>> MAP_TYPE = new TypeToken<Map<String, Object>>() {
    };
    public static final TypeToken<List<Object>> LIST_TYPE = new TypeToken<List<Object>>() {
    };

    public static <T> T fromJsonElement(JsonElement json, TypeToken<T> typeToken) {
        if (PatchProxy.isSupport(new Object[]{json, typeToken}, null, quickRedirect, true, "a11975a1d52dd6b4db663ea73ebabf22", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, typeToken}, null, quickRedirect, true, "a11975a1d52dd6b4db663ea73ebabf22");
        } else {
            return gson.fromJson(json, typeToken.getType());
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (PatchProxy.isSupport(new Object[]{json, typeToken}, null, quickRedirect, true, "f04cdc757b9af132d722a8e8ee543100", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, typeToken}, null, quickRedirect, true, "f04cdc757b9af132d722a8e8ee543100");
        } else {
            // Gson returns null for a null string and throws JsonSyntaxException when the text
            // does not match the requested type.
            return gson.fromJson(json, typeToken.getType());
        }
    }

    public static <T> String toJson(T dataObj) {
        if (PatchProxy.isSupport(new Object[]{dataObj}, null, quickRedirect, true, "6f9644dd885d30ca8aef6e75f27822cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dataObj}, null, quickRedirect, true, "6f9644dd885d30ca8aef6e75f27822cf");
        } else {
            return gson.toJson(dataObj);
        }
    }

    public static <T> Map<String, Object> toMap(T dataObj) {
        if (PatchProxy.isSupport(new Object[]{dataObj}, null, quickRedirect, true, "085da45da615d76bc41206c06d6b6ec4", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{dataObj}, null, quickRedirect, true, "085da45da615d76bc41206c06d6b6ec4");
        } else {
            // Round trip through a JSON string. Example: an object with fields name="a" and
            // count=2 becomes {"name":"a","count":2}, which is then parsed as MAP_TYPE into a map
            // with keys name and count, its values read by FormatTypeAdapter.
            return fromJson(toJson(dataObj), MAP_TYPE);
        }
    }
}
