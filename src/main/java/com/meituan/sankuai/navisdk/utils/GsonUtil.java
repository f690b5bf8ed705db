/*
 * Wraps one shared Gson instance in null-tolerant JSON conversion. Public toJson and fromJson
 * overloads forward to private Safe counterparts, which return null for null arguments and turn
 * any Throwable from Gson into a null result. Callers therefore cannot tell a parse failure from a
 * JSON null or a missing argument, and every result must be treated as nullable. Every method,
 * public or private, first asks PatchProxy whether a patch handles the call, so a forwarded call
 * can be patched at either level.
 */
package com.meituan.sankuai.navisdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GsonUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One Gson instance is reused for every call. Gson instances are thread-safe, so concurrent
     * callers can share it, and it runs with default settings, e.g. no pretty printing and null
     * fields omitted.
     */
    @NotNull
    private static final Gson mGsonInstance = new Gson();

    @Nullable
    public static String toJson(final Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "efbd485728fcf9647bd7d916ca27fffa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "efbd485728fcf9647bd7d916ca27fffa");
        }

        return toJsonSafe(obj);
    }

    @Nullable
    public static String toJson(final Object obj, final boolean isNotFilter) {
        // The boolean is boxed as a Byte, 1 or 0, to fit the Object[] passed to the patch check.
        Object[] objArr = {obj, Byte.valueOf(isNotFilter ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a8dae372af5554ba2712ec8a1e456b21", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a8dae372af5554ba2712ec8a1e456b21");
        }

        if (isNotFilter)
            return toJsonSafe(obj);

        return toJsonSafe(obj);
    }

    @Nullable
    public static <T> T fromJson(final JsonElement jsonElement, final Class<T> clazz) {
        Object[] objArr = {jsonElement, clazz};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b9260e8eb448cb2862b5499a7b32683e", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b9260e8eb448cb2862b5499a7b32683e");
        }

        return fromJsonSafe(jsonElement, clazz);
    }

    @Nullable
    public static <T> T fromJson(final String jsonStr, final Class<T> clazz) {
        Object[] objArr = {jsonStr, clazz};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "81ceb911de80b1afe15c544ad129cac0", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "81ceb911de80b1afe15c544ad129cac0");
        }

        return fromJsonSafe(jsonStr, clazz);
    }

    @Nullable
    public static <T> T fromJson(final String jsonStr, final TypeToken<T> typeToken) {
        Object[] objArr = {jsonStr, typeToken};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b2cc82a37d8670a0cd259bd8f988e018", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b2cc82a37d8670a0cd259bd8f988e018");
        }

        return fromJsonSafe(jsonStr, typeToken);
    }

    private static String toJsonSafe(final Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "85b387e614c4ac7d463d6de2d71ccd57", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "85b387e614c4ac7d463d6de2d71ccd57");
        }

        // A null object yields null rather than the string "null" that Gson itself would produce.
        if (obj == null)
            return null;
        // Catching Throwable also absorbs Errors, such as a StackOverflowError from a cyclic
        // object graph, and returns null instead of crashing the caller.
        try {
            return mGsonInstance.toJson(obj);
        } catch (final Throwable e) {
            return null;
        }
    }

    private static <T> T fromJsonSafe(final JsonElement jsonElement, final Class<T> clazz) {
        Object[] objArr = {jsonElement, clazz};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "136604e6562ed27b6433b0d14511456e", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "136604e6562ed27b6433b0d14511456e");
        }

        // A null element or class returns null without calling Gson.
        if (jsonElement == null || clazz == null)
            return null;
        try {
            return mGsonInstance.fromJson(jsonElement, clazz);
        } catch (final Throwable e) {
            return null;
        }
    }

    private static <T> T fromJsonSafe(final String jsonStr, final Class<T> clazz) {
        Object[] objArr = {jsonStr, clazz};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "160029882e10c19f3ecd33d9e47c7e52", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "160029882e10c19f3ecd33d9e47c7e52");
        }

        if (jsonStr == null || clazz == null)
            return null;
        // Malformed input, e.g. "{" or a string where an object is expected, raises
        // JsonSyntaxException inside Gson and comes back here as null.
        try {
            return mGsonInstance.fromJson(jsonStr, clazz);
        } catch (final Throwable e) {
            return null;
        }
    }

    private static <T> T fromJsonSafe(final String jsonStr, final TypeToken<T> typeToken) {
        Object[] objArr = {jsonStr, typeToken};
        ChangeQuickRedirect changeQuickRedirect = GsonUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b3a1a91dbae7c62f719007a4201f67f0", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b3a1a91dbae7c62f719007a4201f67f0");
        }

        // The TypeToken's Type keeps generic arguments, e.g. List<Point>, which a plain Class
        // cannot carry. A token whose Type is null is rejected with null up front.
        if (jsonStr == null || typeToken == null || typeToken.getType() == null)
            return null;
        try {
            // The Type overload returns an unchecked T, so a mismatch between the JSON and the
            // caller's expected type surfaces only when the caller uses the value.
            return mGsonInstance.fromJson(jsonStr, typeToken.getType());
        } catch (final Throwable e) {
            return null;
        }
    }
}
