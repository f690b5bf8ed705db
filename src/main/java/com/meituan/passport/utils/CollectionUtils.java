/*
 * Provides static helpers for arrays, collections, maps and JSON arrays that tolerate null input:
 * emptiness and size checks, bounds checks, searches, filtering and mapping with element
 * positions, set comparisons, reordering, concatenation and three-way comparison of primitives.
 * Most methods start with the same guard on the shared static quickRedirect field: when
 * PatchProxy.isSupport reports support, the result of PatchProxy.accessDispatch is returned and
 * the body below is skipped. The simple isEmpty, size and hasElementAt checks are the base that
 * most other methods call, so null inputs usually yield empty results, -1 or false. Several
 * methods consult PassportDebug.isDebug so that invalid input throws in debug mode but gets a
 * fallback value otherwise.
 */
package com.meituan.passport.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.passport.PassportDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CollectionUtils {
    // Shared by every guarded static method of the outer class; each passes it to
    // PatchProxy.isSupport and PatchProxy.accessDispatch together with its own arguments. IntPair
    // has its own field of the same name.
    public static ChangeQuickRedirect quickRedirect;

    // A null collection counts as empty, so callers need no separate null check; size and
    // isNotEmpty build on this.
    public static boolean isEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, quickRedirect, true, "70ab4e4ce465d8178e4026fb1766f0d3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, quickRedirect, true, "70ab4e4ce465d8178e4026fb1766f0d3");
        }
        return collection == null || collection.isEmpty() || collection.size() == 0;
    }

    // Same rule for maps: null and zero entries both report empty. size(Map), toEntryList, keys
    // and values rely on it to return early.
    public static boolean isEmpty(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, quickRedirect, true, "88e0f30532824addc5f3d1aa024afd93", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, quickRedirect, true, "88e0f30532824addc5f3d1aa024afd93");
        }
        return map == null || map.isEmpty() || map.size() == 0;
    }

    // Generic object arrays: null or zero length counts as empty. This overload is the base for
    // the array searches, filters and getters below.
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    // The primitive-array overloads from here down repeat the same null-or-zero-length rule, one
    // per element type, because a primitive array cannot be passed where T[] is expected.
    public static boolean isEmpty(boolean[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(char[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(float[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(double[] array) {
        return array == null || array.length == 0;
    }

    // JSONArray reports its size through length() rather than a length field; null counts as
    // empty, which length(JSONArray) below uses to return 0.
    public static boolean isEmpty(JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "62545d0f7ee1487c6094542d53db4440", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "62545d0f7ee1487c6094542d53db4440");
        }
        return array == null || array.length() == 0;
    }

    // Plain negation of isEmpty, so a null collection is reported as not non-empty.
    public static boolean isNotEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, quickRedirect, true, "22915548b6a203957aaabf34c3d295bb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, quickRedirect, true, "22915548b6a203957aaabf34c3d295bb");
        }
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, quickRedirect, true, "98151276ad404c6db9c56aa197218692", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, quickRedirect, true, "98151276ad404c6db9c56aa197218692");
        }
        return !isEmpty(map);
    }

    // Each generic and primitive isNotEmpty array overload negates the matching isEmpty overload;
    // the compiler picks it from the static type of the argument.
    public static <T> boolean isNotEmpty(T[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "3cb8177ed1c1f37692ddb34de8bc021e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "3cb8177ed1c1f37692ddb34de8bc021e");
        }
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(boolean[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "01265b48e034d207b12c4462a825abee", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "01265b48e034d207b12c4462a825abee");
        }
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(byte[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "4b3d02ad3a0461874b89e839f797d834", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "4b3d02ad3a0461874b89e839f797d834");
        }
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(char[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "aac361d7dc1c598961a66fa8d94bb140", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "aac361d7dc1c598961a66fa8d94bb140");
        }
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(int[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "f2c8d50fa0a43e3b4347500f3a47891f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "f2c8d50fa0a43e3b4347500f3a47891f");
        }
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(long[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "7804bfe7fbcbe51835b919c345c62f94", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "7804bfe7fbcbe51835b919c345c62f94");
        }
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(float[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "8a5607b2479f495568d189ef9f02a87b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "8a5607b2479f495568d189ef9f02a87b");
        }
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(double[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "24746588a9ac55d6cdcc174d827873cf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "24746588a9ac55d6cdcc174d827873cf");
        }
        return !isEmpty(array);
    }

    // Returns 0 for a null collection instead of throwing; otherwise the collection's own size.
    public static int size(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, quickRedirect, true, "e9f5959a61fc8512bb044618d17b3ef2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{collection}, null, quickRedirect, true, "e9f5959a61fc8512bb044618d17b3ef2");
        }
        return isEmpty(collection) ? 0 : collection.size();
    }

    public static int size(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, quickRedirect, true, "f61db1ec15cee83cb6222901d38c4837", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{map}, null, quickRedirect, true, "f61db1ec15cee83cb6222901d38c4837");
        }
        return isEmpty(map) ? 0 : map.size();
    }

    // Array size overloads, like the collection ones, turn null into 0, so loops bounded by
    // size(...) simply do not run for a null array; contains and containsAll bound their loops
    // this way.
    public static <T> int size(T[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "e4c3c3a1f3974f07672cd74256302755", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "e4c3c3a1f3974f07672cd74256302755");
        }
        return isEmpty(array) ? 0 : array.length;
    }

    public static int size(boolean[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "444f1251d6d1d0dcb6edae59cc10efc1", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "444f1251d6d1d0dcb6edae59cc10efc1");
        }
        return isEmpty(array) ? 0 : array.length;
    }

    public static int size(byte[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "1a7552b72b5d1a62a46bc383f14cfeb2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "1a7552b72b5d1a62a46bc383f14cfeb2");
        }
        return isEmpty(array) ? 0 : array.length;
    }

    public static int size(char[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "b97d1f834369bbf31ad1c4266d56bd15", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "b97d1f834369bbf31ad1c4266d56bd15");
        }
        return isEmpty(array) ? 0 : array.length;
    }

    public static int size(int[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "f02aa5747b71e2155bca965265c9c355", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "f02aa5747b71e2155bca965265c9c355");
        }
        return isEmpty(array) ? 0 : array.length;
    }

    public static int size(long[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "a362498127a97d6b890dc387570d1985", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "a362498127a97d6b890dc387570d1985");
        }
        return isEmpty(array) ? 0 : array.length;
    }

    public static int size(float[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "2e90ba12e045157c33b420a0bed082bb", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "2e90ba12e045157c33b420a0bed082bb");
        }
        return isEmpty(array) ? 0 : array.length;
    }

    public static int size(double[] array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "0d6c8008931914a536a3d9df43e1dd56", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "0d6c8008931914a536a3d9df43e1dd56");
        }
        return isEmpty(array) ? 0 : array.length;
    }

    // Named length to match JSONArray.length(); null gives 0.
    public static int length(JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{array}, null, quickRedirect, true, "256eac2edc3f4e6180029865984f84eb", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array}, null, quickRedirect, true, "256eac2edc3f4e6180029865984f84eb");
        }
        return isEmpty(array) ? 0 : array.length();
    }

    // True only when index lies in [0, length) and the slot holds a non-null reference; for
    // example index 1 of {x, null} gives false even though it is in range. getOrNull relies on
    // this.
    public static <T> boolean hasElementAt(T[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "2b6adad5c1e56dc4469c80ea6b7b95c4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "2b6adad5c1e56dc4469c80ea6b7b95c4");
        }
        return !isEmpty(array) && index >= 0 && index < array.length && array[index] != null;
    }

    // List version with the same rule, including the non-null element test. Because a List is also
    // a Collection, a List-typed argument resolves here rather than to the Collection overload
    // below; move casts to Collection<?> to reach that one.
    public static <T> boolean hasElementAt(List<T> array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "c889cee6a71c9c2f4076680fa2991d71", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "c889cee6a71c9c2f4076680fa2991d71");
        }
        return !isEmpty(array) && index >= 0 && index < array.size() && array.get(index) != null;
    }

    // Primitive slots can never be null, so the primitive overloads check only the bounds [0,
    // length).
    public static boolean hasElementAt(boolean[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "58ffa1a328a21a645664393d3c843f36", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "58ffa1a328a21a645664393d3c843f36");
        }
        return !isEmpty(array) && index >= 0 && index < array.length;
    }

    public static boolean hasElementAt(byte[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "747ea64c4d71899a8a5e0cbd098a24b0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "747ea64c4d71899a8a5e0cbd098a24b0");
        }
        return !isEmpty(array) && index >= 0 && index < array.length;
    }

    public static boolean hasElementAt(char[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "20917fd2b4f315c6b236cec7debff662", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "20917fd2b4f315c6b236cec7debff662");
        }
        return !isEmpty(array) && index >= 0 && index < array.length;
    }

    public static boolean hasElementAt(int[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "020e27215de1cbf6c3a4d87b5c3e8ee1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "020e27215de1cbf6c3a4d87b5c3e8ee1");
        }
        return !isEmpty(array) && index >= 0 && index < array.length;
    }

    public static boolean hasElementAt(long[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "2ce33837e58f44e1dd56eea82fa0bf24", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "2ce33837e58f44e1dd56eea82fa0bf24");
        }
        return !isEmpty(array) && index >= 0 && index < array.length;
    }

    public static boolean hasElementAt(float[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "8403d183c5937769c195841e1df17810", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "8403d183c5937769c195841e1df17810");
        }
        return !isEmpty(array) && index >= 0 && index < array.length;
    }

    public static boolean hasElementAt(double[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "695cddddd0b8669483e21e1473783140", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "695cddddd0b8669483e21e1473783140");
        }
        return !isEmpty(array) && index >= 0 && index < array.length;
    }

    // Unlike the List overload, this checks only that index is in [0, size) and never looks at the
    // element, so a null stored at that position still counts. A null collection throws
    // IllegalArgumentException in debug mode and returns false otherwise.
    public static boolean hasElementAt(Collection<?> collection, int index) {
        if (PatchProxy.isSupport(new Object[]{collection, new Integer(index)}, null, quickRedirect, true, "eb6dc4de992baf4da55cb6b358e8b1d8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection, new Integer(index)}, null, quickRedirect, true, "eb6dc4de992baf4da55cb6b358e8b1d8");
        }
        if (collection == null) {
            if (PassportDebug.isDebug()) {
                throw new IllegalArgumentException("collection can not be null");
            }
            return false;
        }
        return index >= 0 && index < collection.size();
    }

    // Returns the position of the first array element whose equals accepts target, or -1 when the
    // array is null, empty or holds no match. Here equals is called on the array element;
    // safeIndexOf below calls it on the searched value instead.
    public static <T> int indexOf(T[] array, T target) {
        if (PatchProxy.isSupport(new Object[]{array, target}, null, quickRedirect, true, "0e38efc439ade733678ffbf1630dd47f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{array, target}, null, quickRedirect, true, "0e38efc439ade733678ffbf1630dd47f");
        }
        if (isEmpty(array)) {
            return -1;
        }
        // i mirrors the loop position, since the enhanced for loop exposes no index.
        int i = 0;
        for (T t : array) {
            if (t.equals(target)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    // Returns null both when index is out of range and when the stored element is null, because
    // hasElementAt(List, int) rejects both; callers cannot tell the two apart.
    public static <T> T getOrNull(List<T> list, int index) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(index)}, null, quickRedirect, true, "d25d5316fca175f2c48d9126edd75e40", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{list, new Integer(index)}, null, quickRedirect, true, "d25d5316fca175f2c48d9126edd75e40");
        }
        return hasElementAt(list, index) ? list.get(index) : null;
    }

    // Same for arrays: an out-of-range index or a null slot both give null, and no exception is
    // thrown for a negative or too large index.
    public static <T> T getOrNull(T[] array, int index) {
        if (PatchProxy.isSupport(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "4c866ff0441588a875216d152488cb34", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{array, new Integer(index)}, null, quickRedirect, true, "4c866ff0441588a875216d152488cb34");
        }
        return hasElementAt(array, index) ? array[index] : null;
    }

    // Adds only non-null values; the result is false for null and otherwise whatever
    // collection.add returns, so a Set that already holds the value also yields false.
    public static <T> boolean addIfNotNull(@NonNull Collection<T> collection, @Nullable T object) {
        if (PatchProxy.isSupport(new Object[]{collection, object}, null, quickRedirect, true, "e94ff9f5ca2792f87fec35c03c8adb2f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection, object}, null, quickRedirect, true, "e94ff9f5ca2792f87fec35c03c8adb2f");
        }
        return object != null && collection.add(object);
    }

    // Skips the addAll call when addAll is null or empty, so a null source yields false; the
    // target collection must not be null.
    public static <T> boolean addAllIfNotEmpty(@NonNull Collection<T> collection, @NonNull Collection<? extends T> addAll) {
        if (PatchProxy.isSupport(new Object[]{collection, addAll}, null, quickRedirect, true, "c7d6bfc0b71623baac8dd533c9d29584", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection, addAll}, null, quickRedirect, true, "c7d6bfc0b71623baac8dd533c9d29584");
        }
        return !isEmpty(addAll) && collection.addAll(addAll);
    }

    // A null element returns -1 at once; otherwise equals is called on element with each slot as
    // argument, so null slots in items need no special test. Example: items {null, "a"} and
    // element "a" give 1.
    public static <E> int safeIndexOf(E[] items, E element) {
        if (PatchProxy.isSupport(new Object[]{items, element}, null, quickRedirect, true, "7b4a5a4b5e934c4d5caf96982c27cfdd", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{items, element}, null, quickRedirect, true, "7b4a5a4b5e934c4d5caf96982c27cfdd");
        }
        if (element == null || isEmpty(items)) {
            return -1;
        }
        for (int index = 0; index < items.length; index++) {
            if (element.equals(items[index])) {
                return index;
            }
        }
        return -1;
    }

    // Returns null for a null or empty array; otherwise index is used as is, with no range check,
    // so it must lie in [0, items.length). Note the argument order: the index comes before the
    // array.
    public static <E> E getElement(int index, E[] items) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), items}, null, quickRedirect, true, "8c5b13b1d183a29275d8f6d93f3665c1", 4611686018427387904L)) {
            return (E) PatchProxy.accessDispatch(new Object[]{new Integer(index), items}, null, quickRedirect, true, "8c5b13b1d183a29275d8f6d93f3665c1");
        }
        if (items != null && !isEmpty(items)) {
            return items[index];
        }
        return null;
    }

    // Keeps the first occurrence of each value in encounter order, comparing with equals through
    // ArrayList.contains; a null value is kept once like any other. A null or empty input gives a
    // new empty list, never null. Example: [b, a, b, c, a] gives [b, a, c].
    public static <E> List<E> distinct(Collection<E> items) {
        if (PatchProxy.isSupport(new Object[]{items}, null, quickRedirect, true, "8d1c1ef77c8a793a08e16773d0baf940", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{items}, null, quickRedirect, true, "8d1c1ef77c8a793a08e16773d0baf940");
        }
        ArrayList<E> distinctList = new ArrayList<>();
        if (isEmpty(items)) {
            return distinctList;
        }
        for (E e : items) {
            if (!distinctList.contains(e)) {
                distinctList.add(e);
            }
        }
        return distinctList;
    }

    // Moves the element at from to position to, shifting the elements in between by one, through a
    // chain of adjacent swaps. Example: [a, b, c, d] with from 0 and to 2 swaps 0/1 then 1/2,
    // giving [b, c, a, d]; from 2 to 0 gives [c, a, b, d]. The list must support set, since
    // Collections.swap writes through it.
    public static <T> void move(List<T> list, int from, int to) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(from), new Integer(to)}, null, quickRedirect, true, "6408e99272aa627cdb7a3f8e6e732292", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, new Integer(from), new Integer(to)}, null, quickRedirect, true, "6408e99272aa627cdb7a3f8e6e732292");
            return;
        }
        // The casts select hasElementAt(Collection<?>, int), which checks bounds only, so a
        // position holding a null element can still be moved.
        if (hasElementAt((Collection<?>) list, from)) {
            if (hasElementAt((Collection<?>) list, to)) {
                // from equal to to needs no work; the branches below handle rightward and leftward
                // moves.
                if (from == to) {
                    return;
                }
                if (from <= to) {
                    // Each swap carries the moving element one slot right; from advances with it
                    // until it reaches to.
                    while (from < to) {
                        Collections.swap(list, from, from + 1);
                        from++;
                    }
                    return;
                }
                // Leftward case: each swap carries the element one slot left until from equals to.
                while (from > to) {
                    Collections.swap(list, from, from - 1);
                    from--;
                }
                return;
            } else if (PassportDebug.isDebug()) {
                throw new IllegalArgumentException("illegal index:" + to + ", size:" + list.size());
            } else {
                return;
            }
        } else if (PassportDebug.isDebug()) {
            throw new IllegalArgumentException("illegal index:" + from + ", size:" + list.size());
        } else {
            return;
        }
    }

    // Builds a new list of the non-null elements of first in order, then appends each non-null
    // element of second not already present. Duplicates inside first are kept, while those from
    // second are dropped, including repeats within second. Example: first [a, a] and second [a, b,
    // b] give [a, a, b]. Either argument may be null.
    public static <T> List<T> union(Collection<T> first, Collection<T> second) {
        if (PatchProxy.isSupport(new Object[]{first, second}, null, quickRedirect, true, "cf3f93db9b8834d5fc3e5c02aa16e150", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{first, second}, null, quickRedirect, true, "cf3f93db9b8834d5fc3e5c02aa16e150");
        }
        List<T> list = new ArrayList<>();
        if (first != null) {
            for (T t : first) {
                if (t != null) {
                    list.add(t);
                }
            }
        }
        if (second != null) {
            for (T t2 : second) {
                if (t2 != null && !list.contains(t2)) {
                    list.add(t2);
                }
            }
        }
        return list;
    }

    // Shortcut for the start-based search below with start 0.
    public static <T, C> int indexOf(T[] data, C element, PairMatcher<T, C> comparator) {
        if (PatchProxy.isSupport(new Object[]{data, element, comparator}, null, quickRedirect, true, "272f32b80aa1426abfafc18366b6e56a", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{data, element, comparator}, null, quickRedirect, true, "272f32b80aa1426abfafc18366b6e56a");
        }
        return indexOf(data, 0, element, comparator);
    }

    // Scans from start for the first non-null entry that the matcher pairs with element and
    // returns its index, or -1 when data is empty, element is null, start is at or past the end,
    // or nothing matches. start must not be negative, since it is used directly as the first
    // index. The matcher receives the array entry first and element second.
    public static <T, C> int indexOf(T[] data, int start, C element, PairMatcher<T, C> comparator) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(start), element, comparator}, null, quickRedirect, true, "67291fda504afddd987b1363c4dffe1d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{data, new Integer(start), element, comparator}, null, quickRedirect, true, "67291fda504afddd987b1363c4dffe1d");
        }
        if (isEmpty(data) || start >= data.length || element == null) {
            return -1;
        }
        for (int i = start; i < data.length; i++) {
            if (data[i] != null && comparator.matches(data[i], element)) {
                return i;
            }
        }
        return -1;
    }

    // List form of the same search, starting at 0.
    public static <T, C> int indexOf(List<T> data, C element, PairMatcher<T, C> comparator) {
        if (PatchProxy.isSupport(new Object[]{data, element, comparator}, null, quickRedirect, true, "5ebdba6ea166150f6653e52fbdca6ead", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{data, element, comparator}, null, quickRedirect, true, "5ebdba6ea166150f6653e52fbdca6ead");
        }
        return indexOf(data, 0, element, comparator);
    }

    // Same rules as the array version, reading entries by get(i) and bounding the loop by size().
    public static <T, C> int indexOf(List<T> data, int start, C element, PairMatcher<T, C> comparator) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(start), element, comparator}, null, quickRedirect, true, "d8b579f2cd2d102f24989b707879fadb", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{data, new Integer(start), element, comparator}, null, quickRedirect, true, "d8b579f2cd2d102f24989b707879fadb");
        }
        if (isEmpty(data) || start >= data.size() || element == null) {
            return -1;
        }
        for (int i = start; i < data.size(); i++) {
            if (data.get(i) != null && comparator.matches(data.get(i), element)) {
                return i;
            }
        }
        return -1;
    }

    // Compares two sets by content: the same instance, including two nulls, is equal; one null or
    // different sizes are not. Otherwise every non-null element of each set must be contained in
    // the other, and null elements are skipped in both checks. Each direction uses contains on the
    // other set, so that set's own equality rules decide.
    public static <T> boolean equalsSet(Set<T> setOne, Set<T> setTwo) {
        if (PatchProxy.isSupport(new Object[]{setOne, setTwo}, null, quickRedirect, true, "56287e1dbde6d70406e7f594d75f1a35", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{setOne, setTwo}, null, quickRedirect, true, "56287e1dbde6d70406e7f594d75f1a35")).booleanValue();
        }
        if (setOne == setTwo) {
            return true;
        }
        if (setOne == null || setTwo == null || setOne.size() != setTwo.size()) {
            return false;
        }
        for (T t : setOne) {
            if (t != null && !setTwo.contains(t)) {
                return false;
            }
        }
        for (T t2 : setTwo) {
            if (t2 != null && !setOne.contains(t2)) {
                return false;
            }
        }
        return true;
    }

    // False when either side is null or empty. Otherwise first is copied into a HashSet and
    // retainAll keeps only values also in a HashSet copy of second; any survivor means a shared
    // value. Equality uses equals and hashCode, and neither argument is modified.
    public static boolean hasIntersection(Collection<?> first, Collection<?> second) {
        if (PatchProxy.isSupport(new Object[]{first, second}, null, quickRedirect, true, "90b3618e977e66ef8fe40787127acd6d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{first, second}, null, quickRedirect, true, "90b3618e977e66ef8fe40787127acd6d")).booleanValue();
        }
        if (isEmpty(first) || isEmpty(second)) {
            return false;
        }
        HashSet hashSet1 = new HashSet(first);
        hashSet1.retainAll(new HashSet(second));
        return hashSet1.size() > 0;
    }

    // Keeps the first element for each distinct key, in list order, in a new list. Elements whose
    // key is null are dropped, and null elements are handed to the extractor as they are. Example:
    // with string length as the key, ["ab", "cd", "e"] gives ["ab", "e"].
    public static <T, K> List<T> distinctBy(List<T> list, KeyExtractor<T, K> extractor) {
        if (PatchProxy.isSupport(new Object[]{list, extractor}, null, quickRedirect, true, "438a1818b1d70aa4e4ebc59e0929c3dc", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, extractor}, null, quickRedirect, true, "438a1818b1d70aa4e4ebc59e0929c3dc");
        }
        // Runs before the empty-list return, so the extractor is checked even for a null or empty
        // list.
        ParamUtils.checkNotNull(extractor);
        List<T> copy = new ArrayList<>();
        if (isEmpty(list)) {
            return copy;
        }
        // Holds keys already seen; testing contains before add keeps only the first element per
        // key.
        Set<K> hashSet = new HashSet<>();
        for (T t : list) {
            K key = extractor.extract(t);
            if (key != null && !hashSet.contains(key)) {
                hashSet.add(key);
                copy.add(t);
            }
        }
        return copy;
    }

    // Returns the non-null elements whose non-null key is contained in collection, in list order.
    // collection must not be null when list has elements, since contains is called on it; a null
    // or empty list returns a new empty list without touching collection or extractor.
    public static <T, K> List<T> filterIn(List<T> list, Collection<K> collection, KeyExtractor<T, K> extractor) {
        if (PatchProxy.isSupport(new Object[]{list, collection, extractor}, null, quickRedirect, true, "aa58816b45401b4276f644b57e2ca092", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, collection, extractor}, null, quickRedirect, true, "aa58816b45401b4276f644b57e2ca092");
        }
        List<T> copy = new ArrayList<>();
        if (isEmpty(list)) {
            return copy;
        }
        for (T t : list) {
            if (t == null) {
                continue;
            }
            K key = extractor.extract(t);
            if (key != null && collection.contains(key)) {
                copy.add(t);
            }
        }
        return copy;
    }

    // Complement of filterIn for non-null keys: keeps non-null elements whose non-null key is
    // absent from collection. Elements with a null key are dropped here too, so such an element
    // appears in neither result.
    public static <T, K> List<T> filterNotIn(List<T> list, Collection<K> collection, KeyExtractor<T, K> extractor) {
        if (PatchProxy.isSupport(new Object[]{list, collection, extractor}, null, quickRedirect, true, "6cb49a05ce5ccad69943d65edff5d561", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, collection, extractor}, null, quickRedirect, true, "6cb49a05ce5ccad69943d65edff5d561");
        }
        List<T> copy = new ArrayList<>();
        if (isEmpty(list)) {
            return copy;
        }
        for (T t : list) {
            if (t == null) {
                continue;
            }
            K key = extractor.extract(t);
            if (key != null && !collection.contains(key)) {
                copy.add(t);
            }
        }
        return copy;
    }

    // Calls consumer with each non-null element and its position in iteration order. index starts
    // at -1 and is raised before the null test so that skipped nulls still use up a position.
    // Example: [x, null, y] calls the consumer with (x, 0) and (y, 2).
    public static <T> void forEachIndexed(Collection<T> list, IndexedConsumer<T> consumer) {
        if (PatchProxy.isSupport(new Object[]{list, consumer}, null, quickRedirect, true, "001506887fbccc5b7f837f18043585ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, consumer}, null, quickRedirect, true, "001506887fbccc5b7f837f18043585ff");
            return;
        }
        ParamUtils.checkNotNull(consumer);
        if (isEmpty(list)) {
            return;
        }
        int index = -1;
        for (T t : list) {
            index++;
            if (t != null) {
                consumer.accept(t, index);
            }
        }
    }

    // A List argument resolves to this overload rather than the Collection one. It reads elements
    // by position with get(i) and takes the size once before the loop, so the list must not change
    // size while the consumer runs. Null elements are skipped but keep their index.
    public static <T> void forEachIndexed(List<T> list, IndexedConsumer<T> consumer) {
        if (PatchProxy.isSupport(new Object[]{list, consumer}, null, quickRedirect, true, "2678c193c0ca3cf1f0e4e2d39e233e2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, consumer}, null, quickRedirect, true, "2678c193c0ca3cf1f0e4e2d39e233e2e");
            return;
        }
        ParamUtils.checkNotNull(consumer);
        if (isEmpty(list)) {
            return;
        }
        int len = list.size();
        for (int i = 0; i < len; i++) {
            T data = list.get(i);
            if (data != null) {
                consumer.accept(data, i);
            }
        }
    }

    // Collects the non-null keys of the non-null elements into a new HashSet, so duplicate keys
    // collapse and order is not kept; mapToList below keeps order and duplicates.
    public static <T, K> Set<K> mapToSet(Collection<T> list, KeyExtractor<T, K> extractor) {
        if (PatchProxy.isSupport(new Object[]{list, extractor}, null, quickRedirect, true, "9e3b1ca21dbcf00246fca9e93eb5e814", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{list, extractor}, null, quickRedirect, true, "9e3b1ca21dbcf00246fca9e93eb5e814");
        }
        ParamUtils.checkNotNull(extractor);
        Set<K> set = new HashSet<>();
        if (isEmpty(list)) {
            return set;
        }
        for (T t : list) {
            if (t != null) {
                K key = extractor.extract(t);
                if (key != null) {
                    set.add(key);
                }
            }
        }
        return set;
    }

    // Same extraction as mapToSet but into an ArrayList, so keys keep element order and repeats
    // remain. Example: elements with keys a, null, a give [a, a].
    public static <T, K> ArrayList<K> mapToList(Collection<T> list, KeyExtractor<T, K> extractor) {
        if (PatchProxy.isSupport(new Object[]{list, extractor}, null, quickRedirect, true, "afaa07f3cea534c4006b04144eeee3c2", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{list, extractor}, null, quickRedirect, true, "afaa07f3cea534c4006b04144eeee3c2");
        }
        ParamUtils.checkNotNull(extractor);
        ArrayList<K> arrayList = new ArrayList<>();
        if (isEmpty(list)) {
            return arrayList;
        }
        for (T t : list) {
            if (t != null) {
                K key = extractor.extract(t);
                if (key != null) {
                    arrayList.add(key);
                }
            }
        }
        return arrayList;
    }

    // Works on any Iterable. index counts every item, including null ones that are skipped, so the
    // filter sees each item's real position. A null Iterable yields a new empty list.
    public static <T> List<T> filterIndexed(Iterable<T> list, IndexedFilter<T> filter) {
        if (PatchProxy.isSupport(new Object[]{list, filter}, null, quickRedirect, true, "8598193eab7ff9a0c344e2bbd34e5096", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, filter}, null, quickRedirect, true, "8598193eab7ff9a0c344e2bbd34e5096");
        }
        ParamUtils.checkNotNull(filter);
        List<T> newList = new ArrayList<>();
        if (list == null) {
            return newList;
        }
        int index = 0;
        for (T item : list) {
            if (item != null && filter.test(index, item)) {
                newList.add(item);
            }
            index++;
        }
        return newList;
    }

    // Returns map values that pass both optional filters; a null filter accepts everything. index
    // is the entry's position in the map's iteration order and grows for every entry, accepted or
    // not, so both filters see the same index for an entry. The value filter runs only after the
    // key filter accepts, and values may be null.
    public static <K, V> List<V> filterMapValues(Map<K, V> map, IndexedFilter<K> keyFilter, IndexedFilter<V> valueFilter) {
        if (PatchProxy.isSupport(new Object[]{map, keyFilter, valueFilter}, null, quickRedirect, true, "6d51fef246ad1a47653d1d6bf8120c32", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{map, keyFilter, valueFilter}, null, quickRedirect, true, "6d51fef246ad1a47653d1d6bf8120c32");
        }
        List<V> newList = new ArrayList<>();
        if (map == null) {
            return newList;
        }
        int index = 0;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            K key = entry.getKey();
            // index must be advanced before each continue, or later entries would be tested with a
            // stale position.
            if (keyFilter != null && !keyFilter.test(index, key)) {
                index++;
                continue;
            }
            V value = entry.getValue();
            // A value rejected by valueFilter is left out.
            if (valueFilter != null && !valueFilter.test(index, value)) {
                index++;
                continue;
            }
            newList.add(value);
            index++;
        }
        return newList;
    }

    // Array form of filterIndexed: null slots are skipped but still counted in index.
    public static <T> List<T> filterIndexed(T[] array, IndexedFilter<T> filter) {
        if (PatchProxy.isSupport(new Object[]{array, filter}, null, quickRedirect, true, "a3055dd39f3b262b89e653981b116a06", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{array, filter}, null, quickRedirect, true, "a3055dd39f3b262b89e653981b116a06");
        }
        ParamUtils.checkNotNull(filter);
        List<T> newList = new ArrayList<>();
        if (isEmpty(array)) {
            return newList;
        }
        int index = 0;
        for (T item : array) {
            if (item != null && filter.test(index, item)) {
                newList.add(item);
            }
            index++;
        }
        return newList;
    }

    // Returns the first non-null element for which predicate holds, or null when there is none, so
    // a null result does not distinguish no match from a null or empty collection. index counts
    // skipped nulls.
    public static <T> T findIndexed(Collection<T> list, IndexedPredicate<T> predicate) {
        if (PatchProxy.isSupport(new Object[]{list, predicate}, null, quickRedirect, true, "cbdb66aca30abc7c6363b962b0e80f26", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{list, predicate}, null, quickRedirect, true, "cbdb66aca30abc7c6363b962b0e80f26");
        }
        ParamUtils.checkNotNull(predicate);
        if (isEmpty(list)) {
            return null;
        }
        int index = 0;
        for (T item : list) {
            if (item != null && predicate.test(index, item)) {
                return item;
            }
            index++;
        }
        return null;
    }

    // Array form with the same rules, positions counted over every slot.
    public static <T> T findIndexed(T[] array, IndexedPredicate<T> predicate) {
        if (PatchProxy.isSupport(new Object[]{array, predicate}, null, quickRedirect, true, "f8de8738634293cba99248e929e0d068", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{array, predicate}, null, quickRedirect, true, "f8de8738634293cba99248e929e0d068");
        }
        ParamUtils.checkNotNull(predicate);
        if (isEmpty(array)) {
            return null;
        }
        int index = 0;
        for (T item : array) {
            if (item != null && predicate.test(index, item)) {
                return item;
            }
            index++;
        }
        return null;
    }

    // Returns the position of the first non-null element matching predicate, counted over all
    // elements including nulls, or -1 when none match or the collection is null or empty.
    public static <T> int indexOfFirst(Collection<T> list, IndexedPredicate<T> predicate) {
        if (PatchProxy.isSupport(new Object[]{list, predicate}, null, quickRedirect, true, "10f2878ec5a7c14786f81c75c91f59ea", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{list, predicate}, null, quickRedirect, true, "10f2878ec5a7c14786f81c75c91f59ea");
        }
        ParamUtils.checkNotNull(predicate);
        if (isEmpty(list)) {
            return -1;
        }
        int index = 0;
        for (T item : list) {
            if (item != null && predicate.test(index, item)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    // Same rules as the Iterable form of filterIndexed, but for a Collection tested with an
    // IndexedPredicate; nulls are skipped but counted.
    public static <T> List<T> filterIndexed(Collection<T> list, IndexedPredicate<T> predicate) {
        if (PatchProxy.isSupport(new Object[]{list, predicate}, null, quickRedirect, true, "1020585b9cbffced14214194c75d2cfd", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, predicate}, null, quickRedirect, true, "1020585b9cbffced14214194c75d2cfd");
        }
        ParamUtils.checkNotNull(predicate);
        List<T> newList = new ArrayList<>();
        if (isEmpty(list)) {
            return newList;
        }
        int index = 0;
        for (T item : list) {
            if (item != null && predicate.test(index, item)) {
                newList.add(item);
            }
            index++;
        }
        return newList;
    }

    // Returns the longest and shortest lengths among the non-null inner arrays as IntPair(max,
    // min). The first non-null array sets both values, so min does not stay at its initial 0.
    // Example: {{a, b, c}, null, {d}} gives max 3 and min 1. A null outer array throws
    // NullPointerException in debug mode and otherwise gives (0, 0).
    public static <T> IntPair lengthRange(T[][] arrays) {
        if (PatchProxy.isSupport(new Object[]{arrays}, null, quickRedirect, true, "d1f6b5a82a25b7a0a63c6261eb649881", 4611686018427387904L)) {
            return (IntPair) PatchProxy.accessDispatch(new Object[]{arrays}, null, quickRedirect, true, "d1f6b5a82a25b7a0a63c6261eb649881");
        }
        if (arrays == null) {
            if (PassportDebug.isDebug()) {
                throw new NullPointerException("arrays can not be null");
            }
            return new IntPair(0, 0);
        }
        int max = 0;
        int min = 0;
        boolean hasArray = false;
        for (T[] data : arrays) {
            if (data != null) {
                if (hasArray) {
                    max = Math.max(data.length, max);
                    min = Math.min(data.length, min);
                } else {
                    max = data.length;
                    min = data.length;
                    hasArray = true;
                }
            }
        }
        // No non-null inner array was found; debug mode throws, otherwise max and min are still 0.
        if (hasArray) {
            return new IntPair(max, min);
        }
        if (PassportDebug.isDebug()) {
            throw new IllegalStateException("no array found");
        }
        return new IntPair(max, min);
    }

    // Relies on lengthRange, so its debug-mode exceptions and (0, 0) fallback carry over;
    // commonElement uses this to bound its scan.
    public static <T> int getMinLength(T[][] arrays) {
        if (PatchProxy.isSupport(new Object[]{arrays}, null, quickRedirect, true, "f4aeb889cc31a054ffe7d875a5d52830", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{arrays}, null, quickRedirect, true, "f4aeb889cc31a054ffe7d875a5d52830")).intValue();
        }
        return lengthRange(arrays).getMin();
    }

    // Same as getMinLength but reads the max from lengthRange.
    public static <T> int getMaxLength(T[][] arrays) {
        if (PatchProxy.isSupport(new Object[]{arrays}, null, quickRedirect, true, "4b71985b316f3d9df2d4022aa66f304b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{arrays}, null, quickRedirect, true, "4b71985b316f3d9df2d4022aa66f304b")).intValue();
        }
        return lengthRange(arrays).getMax();
    }

    // Walks positions from 0 while every non-null inner array holds the same non-null value there,
    // and returns the value at the last such position, or null if position 0 already differs.
    // Example: {A, B, C} and {A, B, D} agree at 0 and 1 and differ at 2, so B is returned. Null
    // inner arrays are ignored; a null outer array throws in debug mode and otherwise returns
    // null.
    public static <T> T commonElement(T[][] arrays) {
        if (PatchProxy.isSupport(new Object[]{arrays}, null, quickRedirect, true, "c4f8e55630a655333c9ab2ed378e872a", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{arrays}, null, quickRedirect, true, "c4f8e55630a655333c9ab2ed378e872a");
        }
        if (arrays == null) {
            if (PassportDebug.isDebug()) {
                throw new IllegalArgumentException("can not get common element form null");
            }
            return null;
        }
        // Bounding i by the shortest non-null array keeps tArr[i] in range for every non-null
        // array.
        int minLength = getMinLength(arrays);
        T result = null;
        for (int i = 0; i < minLength; i++) {
            T common = null;
            for (T[] tArr : arrays) {
                if (tArr != null) {
                    // A null at position i stops the scan; the value agreed at the previous
                    // position is returned.
                    if (tArr[i] == null) {
                        return result;
                    }
                    // The first non-null array at this position sets the value that the rest must
                    // equal.
                    if (common == null) {
                        common = tArr[i];
                    } else if (!common.equals(tArr[i])) {
                        return result;
                    }
                }
            }
            // Reached only when all arrays agreed at i, so result holds the last agreed value.
            result = common;
        }
        return result;
    }

    // Maps each non-null element through factory.create, keeping only non-null results, in order.
    // A null factory throws in debug mode and otherwise returns null rather than an empty list,
    // while a null or empty list gives a new empty list. Factory maps T to T, so the element type
    // stays the same.
    public static <T> List<T> mapNotNull(List<T> list, Factory<T> factory) {
        if (PatchProxy.isSupport(new Object[]{list, factory}, null, quickRedirect, true, "7e24380a7687ad9a5fe09c64f1fedeae", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, factory}, null, quickRedirect, true, "7e24380a7687ad9a5fe09c64f1fedeae");
        }
        if (factory == null) {
            if (PassportDebug.isDebug()) {
                throw new IllegalArgumentException("factory can not be null");
            }
            return null;
        }
        List<T> newList = new ArrayList<>();
        if (isEmpty(list)) {
            return newList;
        }
        for (T data : list) {
            if (data != null) {
                T result = factory.create(data);
                if (result != null) {
                    newList.add(result);
                }
            }
        }
        return newList;
    }

    // Uses comparisons instead of subtraction, so extreme values cannot overflow:
    // compare(Integer.MIN_VALUE, 1) gives -1, while MIN_VALUE - 1 would wrap to a large positive
    // number.
    public static int compare(int one, int two) {
        if (PatchProxy.isSupport(new Object[]{new Integer(one), new Integer(two)}, null, quickRedirect, true, "805e988fa16b7d0f23763369af103eeb", 5188146770730811392L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(one), new Integer(two)}, null, quickRedirect, true, "805e988fa16b7d0f23763369af103eeb");
        }
        return one < two ? -1 : one == two ? 0 : 1;
    }

    // Ordinary values are settled by < and >. When neither holds (equal values, signed zeros or
    // NaN) the bit patterns decide: -0.0f has bits 0x80000000, a negative int, so compare(-0.0f,
    // 0.0f) gives -1, and the NaN bit pattern exceeds that of every other float, so NaN sorts last
    // and compares equal to itself.
    public static int compare(float one, float two) {
        if (PatchProxy.isSupport(new Object[]{new Float(one), new Float(two)}, null, quickRedirect, true, "49337c0e6aabc5f1baf33628fed00d88", 5188146770730811392L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Float(one), new Float(two)}, null, quickRedirect, true, "49337c0e6aabc5f1baf33628fed00d88");
        }
        if (one < two) {
            return -1;
        }
        if (one > two) {
            return 1;
        }
        int oneBits = Float.floatToIntBits(one);
        int twoBits = Float.floatToIntBits(two);
        if (oneBits == twoBits) {
            return 0;
        }
        return oneBits >= twoBits ? 1 : -1;
    }

    // Same comparison approach as the int version, so the full long range compares without
    // overflow.
    public static int compare(long one, long two) {
        if (PatchProxy.isSupport(new Object[]{new Long(one), new Long(two)}, null, quickRedirect, true, "b80da89d72fd5c5428f0182ab8e5f327", 5188146770730811392L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Long(one), new Long(two)}, null, quickRedirect, true, "b80da89d72fd5c5428f0182ab8e5f327");
        }
        return one < two ? -1 : one == two ? 0 : 1;
    }

    // false orders before true: compare(false, true) gives -1.
    public static int compare(boolean one, boolean two) {
        return one == two ? 0 : one ? 1 : -1;
    }

    // Subtraction works here because byte values span -128 to 127, so the difference fits in an
    // int with the right sign, e.g. compare(-128, 127) gives -255; callers get the gap, not just
    // -1, 0 or 1.
    public static int compare(byte one, byte two) {
        return one - two;
    }

    // char values widen to int from 0 to 65535, so the difference cannot overflow; like the byte
    // version it returns the gap, e.g. 'c' against 'a' gives 2.
    public static int compare(char one, char two) {
        return one - two;
    }

    // Double counterpart of the float comparison: < and > first, then doubleToLongBits so that
    // -0.0 orders before 0.0 and NaN after every other value while equal to itself.
    public static int compare(double one, double two) {
        if (PatchProxy.isSupport(new Object[]{new Double(one), new Double(two)}, null, quickRedirect, true, "1cb77afc5338df5d287e8874c7418ea3", 5188146770730811392L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Double(one), new Double(two)}, null, quickRedirect, true, "1cb77afc5338df5d287e8874c7418ea3");
        }
        if (one < two) {
            return -1;
        }
        if (one > two) {
            return 1;
        }
        long oneBits = Double.doubleToLongBits(one);
        long twoBits = Double.doubleToLongBits(two);
        if (oneBits == twoBits) {
            return 0;
        }
        return oneBits >= twoBits ? 1 : -1;
    }

    // Copies the map's entries into a new ArrayList in the map's iteration order; a null or empty
    // map gives an empty list. The entry objects themselves come from the map's entrySet.
    public static <K, V> List<Map.Entry<K, V>> toEntryList(Map<K, V> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, quickRedirect, true, "2ce93eecce8edfab9a703a5d9c576f0a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{map}, null, quickRedirect, true, "2ce93eecce8edfab9a703a5d9c576f0a");
        }
        List<Map.Entry<K, V>> list = new ArrayList<>();
        if (isEmpty(map)) {
            return list;
        }
        list.addAll(map.entrySet());
        return list;
    }

    // Lists the keys in iteration order, one slot per entry; a null entry from the entry set adds
    // a null rather than being skipped.
    public static <K> List<K> keys(Map<K, ?> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, quickRedirect, true, "7ab42485231a4a17200917df27533250", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{map}, null, quickRedirect, true, "7ab42485231a4a17200917df27533250");
        }
        List<K> keys = new ArrayList<>();
        if (isEmpty(map)) {
            return keys;
        }
        for (Map.Entry<K, ?> entry : map.entrySet()) {
            if (entry == null) {
                keys.add(null);
            } else {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    // Values in iteration order, one per entry, with null for a null entry; duplicate values are
    // kept.
    public static <V> List<V> values(Map<?, V> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, quickRedirect, true, "9d2f583ff005bf9281f1984c61936151", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{map}, null, quickRedirect, true, "9d2f583ff005bf9281f1984c61936151");
        }
        List<V> values = new ArrayList<>();
        if (isEmpty(map)) {
            return values;
        }
        for (Map.Entry<?, V> entry : map.entrySet()) {
            if (entry == null) {
                values.add(null);
            } else {
                values.add(entry.getValue());
            }
        }
        return values;
    }

    // Maps every item, including nulls, together with its position, and adds each result even when
    // null, so the output has one slot per input item. mapper is not checked and must be non-null
    // when list is non-null; a null Iterable gives an empty list.
    public static <T, E> List<E> mapIndexed(Iterable<T> list, IndexedMapper<T, E> mapper) {
        if (PatchProxy.isSupport(new Object[]{list, mapper}, null, quickRedirect, true, "54fa13504057ac880a5b78afde8673c7", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list, mapper}, null, quickRedirect, true, "54fa13504057ac880a5b78afde8673c7");
        }
        List<E> copy = new ArrayList<>();
        if (list == null) {
            return copy;
        }
        int index = 0;
        for (T item : list) {
            copy.add(mapper.map(index, item));
            index++;
        }
        return copy;
    }

    // Writes mapper results into dest for indexes up to the shorter length; with src length 5 and
    // dest length 3 only indexes 0 to 2 are written and the rest of src is ignored. Slots of dest
    // beyond src's length keep their old values. Nothing happens when either array is null.
    public static <T, E> void mapIndexedInto(T[] src, E[] dest, IndexedMapper<T, E> mapper) {
        if (PatchProxy.isSupport(new Object[]{src, dest, mapper}, null, quickRedirect, true, "6dcfcf0d4f46ccf572d2d6561259940e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{src, dest, mapper}, null, quickRedirect, true, "6dcfcf0d4f46ccf572d2d6561259940e");
        } else if (src != null && dest != null) {
            for (int index = 0; index < Math.min(src.length, dest.length); index++) {
                dest[index] = mapper.map(index, src[index]);
            }
        }
    }

    // Array form of mapIndexed: one result per slot, nulls included, and an empty list for a null
    // array.
    public static <T, E> List<E> mapIndexed(T[] array, IndexedMapper<T, E> mapper) {
        if (PatchProxy.isSupport(new Object[]{array, mapper}, null, quickRedirect, true, "58cd1e206f27ba2d1f5a65f53f349e59", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{array, mapper}, null, quickRedirect, true, "58cd1e206f27ba2d1f5a65f53f349e59");
        }
        List<E> copy = new ArrayList<>();
        if (array == null) {
            return copy;
        }
        int index = 0;
        for (T item : array) {
            copy.add(mapper.map(index, item));
            index++;
        }
        return copy;
    }

    // Returns an array holding first followed by each non-null array in others. With no others the
    // same first instance comes back unchanged; otherwise a new array is made by Arrays.copyOf, so
    // it keeps first's runtime component type and elements of others must be storable in it.
    @SafeVarargs
    @SuppressWarnings("ConstantConditions")
    public static <T> T[] concat(@NonNull T[] first, @NonNull T[]... others) {
        if (PatchProxy.isSupport(new Object[]{first, others}, null, quickRedirect, true, "75e9bab3a2aed970c081fe7fdce0c5ab", 4611686018427387904L)) {
            return (T[]) ((Object[]) PatchProxy.accessDispatch(new Object[]{first, others}, null, quickRedirect, true, "75e9bab3a2aed970c081fe7fdce0c5ab"));
        }
        int othersSize = others.length;
        if (othersSize > 0) {
            // allSize grows to the total length, while allSize2 keeps first's length as the start
            // position for copying.
            int allSize = first.length;
            int allSize2 = first.length;
            // Example: first of length 2 and others of lengths 3, null and 1 give allSize 6;
            // copies then start at positions 2 and 5.
            for (int i = 0; i < othersSize; i++) {
                if (others[i] != null) {
                    allSize += others[i].length;
                }
            }
            first = Arrays.copyOf(first, allSize);
            int position = allSize2;
            for (int i2 = 0; i2 < othersSize; i2++) {
                // Null and empty arrays are skipped, so position advances only by what is copied.
                if (!(others[i2] == null || others[i2].length == 0)) {
                    System.arraycopy(others[i2], 0, first, position, others[i2].length);
                    position += others[i2].length;
                }
            }
        }
        return first;
    }

    // True when every element of tArr is found in ts. A null or empty tArr gives true even for a
    // null ts; otherwise a null or empty ts gives false. Null entries in tArr count as found
    // because contains treats a null target that way.
    public static <T> boolean containsAll(T[] ts, T[] tArr) {
        if (PatchProxy.isSupport(new Object[]{ts, tArr}, null, quickRedirect, true, "976c8d7570532d09507ce20f87e0d503", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ts, tArr}, null, quickRedirect, true, "976c8d7570532d09507ce20f87e0d503")).booleanValue();
        }
        if (isEmpty(tArr)) {
            return true;
        }
        if (isEmpty(ts)) {
            return false;
        }
        for (int i = 0; i < size(tArr); i++) {
            if (!contains(ts, tArr[i])) {
                return false;
            }
        }
        return true;
    }

    // A null target is reported as contained without looking at ts, even when ts is null.
    // Otherwise it returns true at the first non-null slot whose equals accepts t.
    public static <T> boolean contains(T[] ts, T t) {
        if (PatchProxy.isSupport(new Object[]{ts, t}, null, quickRedirect, true, "c47afa8cac1a6dd29e766b836033c5c4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ts, t}, null, quickRedirect, true, "c47afa8cac1a6dd29e766b836033c5c4")).booleanValue();
        }
        if (t == null) {
            return true;
        }
        if (isEmpty(ts)) {
            return false;
        }
        for (int i = 0; i < size(ts); i++) {
            if (ts[i] != null && ts[i].equals(t)) {
                return true;
            }
        }
        return false;
    }

    // A null or empty array gives a new modifiable ArrayList; otherwise Arrays.asList returns a
    // fixed-size list backed by ts, so adding or removing throws and set writes through to the
    // array.
    public static <T> List<T> toList(T[] ts) {
        if (PatchProxy.isSupport(new Object[]{ts}, null, quickRedirect, true, "4e72766f0b7f67cd502d8e81899fc006", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{ts}, null, quickRedirect, true, "4e72766f0b7f67cd502d8e81899fc006");
        }
        if (isEmpty(ts)) {
            return new ArrayList();
        }
        return Arrays.asList(ts);
    }

    // Maps an element to its key; the distinct, filter and map helpers drop elements whose key is
    // null.
    @SuppressWarnings("unused")
    public interface KeyExtractor<T, K> {
        K extract(T t);
    }

    // Receives the position first and the element second; IndexedPredicate has the same shape.
    @SuppressWarnings("unused")
    public interface IndexedFilter<T> {
        boolean test(int i, T t);
    }

    // Used by findIndexed, indexOfFirst and the Collection form of filterIndexed, with the
    // element's position first.
    @SuppressWarnings("unused")
    public interface IndexedPredicate<T> {
        boolean test(int i, T t);
    }

    // The element comes first and the position second, the reverse of IndexedFilter and
    // IndexedMapper.
    @SuppressWarnings("unused")
    public interface IndexedConsumer<T> {
        void accept(T t, int i);
    }

    // Produces a value of the same type from an element; mapNotNull drops null results.
    @SuppressWarnings("unused")
    public interface Factory<T> {
        T create(T t);
    }

    // Receives position then item; mapIndexed keeps whatever it returns, including null.
    @SuppressWarnings("unused")
    public interface IndexedMapper<T, E> {
        E map(int i, T t);
    }

    // Mutable holder for a maximum and a minimum, filled by lengthRange. The constructor takes max
    // before min.
    @SuppressWarnings("unused")
    public static class IntPair {
        /**
         * Guard field for IntPair's own constructor and toString, separate from the outer class
         * field.
         */
        public static ChangeQuickRedirect quickRedirect;
        private int max;
        private int min;

        public IntPair(int max, int min) {
            if (PatchProxy.isSupport(new Object[]{new Integer(max), new Integer(min)}, this, quickRedirect, false, "98174b583e05cfb6294954e055020960", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(max), new Integer(min)}, this, quickRedirect, false, "98174b583e05cfb6294954e055020960");
                return;
            }
            this.max = max;
            this.min = min;
        }

        public int getMax() {
            return this.max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return this.min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "dd703ea90407730b15a102821d417d88", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "dd703ea90407730b15a102821d417d88");
            }
            // For max 3 and min 1 this yields "Pair{max=3, min=1}".
            return "Pair{max=" + this.max + ", min=" + this.min + "}";
        }
    }

    // Tests an entry from the searched data, given first, against the sought value, given second;
    // the indexOf overloads call it only with non-null values.
    public interface PairMatcher<E, C> {
        boolean matches(E e, C c);
    }
}
