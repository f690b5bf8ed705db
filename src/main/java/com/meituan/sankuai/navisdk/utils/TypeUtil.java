/*
 * Converts loosely typed values to numbers, booleans, strings or a given class without throwing:
 * null, empty, unparseable or wrongly typed input gives a fallback instead. The String overloads
 * parse text, while the Object overloads and toBoolean go through safeCast, which only accepts a
 * value already of the target boxed type and converts nothing. Each method first checks PatchProxy
 * and, if it reports a replacement, returns that result instead of running its own body.
 */
package com.meituan.sankuai.navisdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.Nullable;

public abstract class TypeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parses with Integer.parseInt, so only whole numbers in int range pass: "42" gives 42, while
     * "4.2", " 42" and "3000000000" all give def.
     */
    public static int toInt(String obj, int def) {
        Object[] objArr = {obj, Integer.valueOf(def)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba6bb455f0816cb42d01df30652b05ea", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba6bb455f0816cb42d01df30652b05ea")).intValue();
        }
        // Null and empty text return def without reaching the parser; the catch handles every
        // other failed parse.
        if (obj == null || obj.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(obj);
        } catch (Exception unused) {
            return def;
        }
    }

    public static double toDouble(String obj, int def) {
        Object[] objArr = {obj, Integer.valueOf(def)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "498fed5ae544871d2fa48b8a6b5179f6", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "498fed5ae544871d2fa48b8a6b5179f6")).doubleValue();
        }
        if (obj == null || obj.isEmpty()) {
            return (double) def;
        }
        try {
            return Double.parseDouble(obj);
        } catch (Exception unused) {
            return (double) def;
        }
    }

    /**
     * No parsing happens: only an object already a Float is returned, so the String "1.5" or a
     * Double 1.5 both yield def; StringToFloat handles text.
     */
    public static float toFloat(Object obj, float def) {
        Object[] objArr = {obj, Float.valueOf(def)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf7f5abc297d005cfcec8004f1564d3e", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf7f5abc297d005cfcec8004f1564d3e")).floatValue();
        }
        Float f = safeCast(obj, Float.class);
        return f == null ? def : f.floatValue();
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3", giving 1000.0; anything it rejects yields
     * def.
     */
    public static float StringToFloat(String obj, float def) {
        Object[] objArr = {obj, Float.valueOf(def)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3a9255ce84f19543173755b2a91d9a71", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3a9255ce84f19543173755b2a91d9a71")).floatValue();
        }
        if (obj == null || obj.isEmpty()) {
            return def;
        }
        try {
            return Float.parseFloat(obj);
        } catch (Exception unused) {
            return def;
        }
    }

    /**
     * A call with a String argument picks the String overload instead; here a String or a Long 5L
     * gives def and only an Integer passes through.
     */
    public static int toInt(Object obj, int def) {
        Object[] objArr = {obj, Integer.valueOf(def)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "960b1548edc217cff579deb0842203ac", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "960b1548edc217cff579deb0842203ac")).intValue();
        }
        Integer num = safeCast(obj, Integer.class);
        return num == null ? def : num.intValue();
    }

    /**
     * Only a Boolean instance counts; the String "true", null or any other type gives false.
     */
    public static boolean toBoolean(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "952e0123b19d98bfa7deaa07477b58bd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "952e0123b19d98bfa7deaa07477b58bd")).booleanValue();
        }
        Boolean bool = safeCast(obj, Boolean.class);
        return bool != null && bool.booleanValue();
    }

    /**
     * Returns obj typed as T when it is an instance of clazz, otherwise null, and a null clazz
     * also gives null. isInstance accepts subtypes, so safeCast(5, Number.class) returns the
     * Integer unchanged.
     */
    @Nullable
    public static <T> T safeCast(@Nullable Object obj, Class<T> clazz) {
        Object[] objArr = {obj, clazz};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3f7ca56b7292f78aca3c38579d632c78", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3f7ca56b7292f78aca3c38579d632c78");
        } else if (obj == null || clazz == null || !clazz.isInstance(obj)) {
            return null;
        } else {
            return (T) obj;
        }
    }

    /**
     * A null Integer maps to -1, so a stored -1 and a missing value give the same result.
     */
    public static int safeUnbox(Integer i) {
        Object[] objArr = {i};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5ee22b1834e88da51ac8734199ee4e90", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5ee22b1834e88da51ac8734199ee4e90")).intValue();
        }
        if (i == null) {
            return -1;
        }
        return i.intValue();
    }

    /**
     * Returns def only for null; a non-null Boolean is returned as is even when it differs from
     * def.
     */
    public static boolean safeUnbox(Boolean bool, boolean def) {
        Object[] objArr = {bool, Byte.valueOf(def ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "320359966a7657335a46559362e4460f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "320359966a7657335a46559362e4460f")).booleanValue();
        } else if (bool != null) {
            return bool.booleanValue();
        } else {
            return def;
        }
    }

    /**
     * Unlike calling obj.toString() directly, a null argument gives the four-character text "null"
     * instead of throwing.
     */
    public static String toString(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "17af9a62c6d3faafe738cea4c89207b3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "17af9a62c6d3faafe738cea4c89207b3");
        }
        return obj == null ? "null" : obj.toString();
    }
}
