/*
 * Converts between JSON strings, JsonElements, maps, lists and typed objects through one shared
 * Gson instance. Targets of exactly Map<String, Object> or List<Object> go through
 * FormatTypeAdapter, and other targets use Gson's default binding. toMap and fromMap work by a
 * round trip through a JSON string, turning an object into a generic map and a map into a typed
 * object. Each method first lets PatchProxy take over when a patch is registered and returns that
 * result instead.
 */
package com.meituan.qcs.r.plugins.jsonconvert;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.qcs.rider.module.toolkit.jsonconvert.FormatTypeAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class JsonConverter {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * registerTypeAdapter matches the exact type, so the adapter applies when a call names
     * Map<String, Object> or List<Object>, as mapTypeToken and listTypeToken do. Serializing a map
     * instance with toJson uses its runtime class, such as HashMap, instead.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType(), new FormatTypeAdapter())
            .registerTypeAdapter(new TypeToken<List<Object>>() {
                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType(), new FormatTypeAdapter())
            .create();

    /**
     * Tokens for callers to pass to fromJsonWithType or fromJsonElement so that parsed maps and
     * lists go through FormatTypeAdapter.
     */
    public static final TypeToken<Map<String, Object>> mapTypeToken = new TypeToken<Map<String, Object>>() {
        public static ChangeQuickRedirect changeQuickRedirect;
    };
    public static final TypeToken<List<Object>> listTypeToken = new TypeToken<List<Object>>() {
        public static ChangeQuickRedirect changeQuickRedirect;
    };

    public static <T> T fromJsonElement(JsonElement jsonElement, TypeToken<T> typeToken) {
        if (PatchProxy.isSupport(new Object[]{jsonElement, typeToken}, null, quickRedirect, true, "8b729a208a0b457b888ea2d1ed55d8c5", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{jsonElement, typeToken}, null, quickRedirect, true, "8b729a208a0b457b888ea2d1ed55d8c5");
        }
        // Gson returns null for a null element and throws JsonSyntaxException when the element
        // does not fit the requested type.
        return gson.fromJson(jsonElement, typeToken.getType());
    }

    public static <T> T fromJsonWithType(String json, TypeToken<T> typeToken) {
        if (PatchProxy.isSupport(new Object[]{json, typeToken}, null, quickRedirect, true, "8455d51d46598bacd89fc7d59caf3f84", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, typeToken}, null, quickRedirect, true, "8455d51d46598bacd89fc7d59caf3f84");
        }
        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON.
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> String toJson(T data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, quickRedirect, true, "ad334ea98cd76384939aeed099bc5418", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, quickRedirect, true, "ad334ea98cd76384939aeed099bc5418");
        }
        return gson.toJson(data);
    }

    //解决Object(map)转换问题
    public static <T> Map<String, Object> toMap(T data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, quickRedirect, true, "370910454c934467c0100d7ecce1d18e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{data}, null, quickRedirect, true, "370910454c934467c0100d7ecce1d18e");
        }
        // Serializes the object, then parses the text back as Map<String, Object>. For example, an
        // object with id=1 and name=null becomes a map with only an id entry, because this Gson
        // does not serialize null fields.
        return fromJsonWithType(toJson(data), mapTypeToken);
    }

    public static String mapToJson(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, quickRedirect, true, "2af1249deecb4f2bda7560ac5379451a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{map}, null, quickRedirect, true, "2af1249deecb4f2bda7560ac5379451a");
        }
        // Uses Gson's default handling of the map's runtime class, not FormatTypeAdapter.
        return gson.toJson(map);
    }

    public static String listToJson(List list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, quickRedirect, true, "fe389f1ea746d2e193fe976f5d3150b0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, null, quickRedirect, true, "fe389f1ea746d2e193fe976f5d3150b0");
        }
        return gson.toJson(list);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{json, clazz}, null, quickRedirect, true, "5c5509748d5c9abf1b2fe8d3dba7b344", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, clazz}, null, quickRedirect, true, "5c5509748d5c9abf1b2fe8d3dba7b344");
        }
        // Unknown JSON keys are ignored, and missing ones leave the fields at their Java defaults.
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromMap(Map map, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{map, clazz}, null, quickRedirect, true, "7514ac1cd49a11fa9daa1667d71ffac5", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{map, clazz}, null, quickRedirect, true, "7514ac1cd49a11fa9daa1667d71ffac5");
        }
        // The map's keys must match the target's field names, or their Gson serialized names, to
        // be bound. Extra keys are dropped on the way through JSON.
        return fromJson(mapToJson(map), clazz);
    }

}
