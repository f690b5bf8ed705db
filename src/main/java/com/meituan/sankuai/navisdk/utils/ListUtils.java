/*
 * Null-tolerant helpers for lists and arrays that count, read by index, copy, slice, convert and
 * search. Given a null container or an out-of-range index, they return null, 0 or false, or do
 * nothing, instead of throwing. Nearly every method first passes its boxed arguments and the
 * shared static changeQuickRedirect to PatchProxy.isSupport. When that reports support, the result
 * of accessDispatch is returned in place of the local body. The helpers build on each other:
 * getFirst, getLast and subList read through getItem, and isEmpty and getSingle go through
 * getCount, so most bounds rules live in those two.
 */
package com.meituan.sankuai.navisdk.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ListUtils {
    /**
     * Each method that has a dispatch check reads this one static field into a local and hands it
     * to PatchProxy with its argument array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True only for a non-null list with at least one element; the && short-circuits, so size() is
     * never called on null. In the local bodies it is the exact opposite of isEmpty(List): null
     * gives false here and true there.
     */
    public static boolean isValid(List list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Arguments are offered to PatchProxy first; if it reports support, the dispatched Boolean
        // is unboxed and returned and the check below never runs. The same preamble opens the
        // methods that follow.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9dc0e24e75e85dde67c4b9d8a7511035", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9dc0e24e75e85dde67c4b9d8a7511035")).booleanValue();
        }
        return list != null && list.size() > 0;
    }

    public static <T> T last(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c2c176340824b50826034cf2ae055289", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c2c176340824b50826034cf2ae055289");
        } else if (!isValid(list)) {
            return null;
        } else {
            return list.get(list.size() - 1);
        }
    }

    public static <T> T getFirst(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "84866549c94a37e329236a264a08945d", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "84866549c94a37e329236a264a08945d");
        }
        // Index 0 through getItem, so a null or empty list gives null, the same value returned
        // when the first element itself is null.
        return getItem(list, 0);
    }

    public static <T> T getFirst(T[] tArr) {
        Object[] objArr = {tArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9f5e66f79a3b21026b366b973565486a", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9f5e66f79a3b21026b366b973565486a");
        }
        // Array counterpart; null or zero-length arrays give null through getItem's length checks.
        return getItem(tArr, 0);
    }

    public static <T> int getCount(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6874a5f14f7e23c09c84a4d473e23eb8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6874a5f14f7e23c09c84a4d473e23eb8")).intValue();
        }
        // Null and empty lists both count as 0, so callers can compare the result with zero
        // without a separate null test.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    /**
     * Has no PatchProxy preamble, unlike its neighbours; a null array counts as 0, otherwise the
     * full length including null slots.
     */
    public static <T> int getCount(T[] tArr) {
        if (tArr == null) {
            return 0;
        }
        return tArr.length;
    }

    /**
     * Bounds-checked read: a null list, an empty list, a negative index or an index at or past
     * size all return null instead of throwing. For a 3-element list, i = 3 or i = -1 gives null
     * and i = 2 gives the last element.
     */
    public static <T> T getItem(List<T> list, int i) {
        // The int index is boxed so it can travel in the Object[] handed to PatchProxy.
        Object[] objArr = {list, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dd382e6aa1eb9e1d7a363a484543b683", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dd382e6aa1eb9e1d7a363a484543b683");
        } else if (list == null || list.isEmpty() || i < 0 || i >= list.size()) {
            return null;
        } else {
            return list.get(i);
        }
    }

    /**
     * Same rule for arrays: only indices 0 to length - 1 read a slot, and anything else, or a null
     * array, gives null.
     */
    public static <T> T getItem(T[] tArr, int i) {
        Object[] objArr = {tArr, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5258ccd1dd5f545fc7068268fc5ead8c", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5258ccd1dd5f545fc7068268fc5ead8c");
        } else if (tArr == null || tArr.length == 0 || i < 0 || i >= tArr.length) {
            return null;
        } else {
            return tArr[i];
        }
    }

    public static <T> boolean isEmpty(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "762235168c9598ab499d43ac6fa6dc06", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "762235168c9598ab499d43ac6fa6dc06")).booleanValue();
        }
        // True for both null and empty, since getCount maps both to 0; size() is never negative,
        // so <= behaves as == here.
        return getCount(list) <= 0;
    }

    public static <T> boolean isEmpty(T[] tArr) {
        Object[] objArr = {tArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3517f7b3f450d7c09c6ac8d5475a2c1f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3517f7b3f450d7c09c6ac8d5475a2c1f")).booleanValue();
        }
        // Relies on getCount(T[]), so a null array counts as empty while an array of length 2
        // holding two nulls does not.
        return getCount(tArr) <= 0;
    }

    public static <T> void add(List<T> list, T t) {
        Object[] objArr = {list, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "baafb0f60410157c072575464b2b2289", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "baafb0f60410157c072575464b2b2289");
        } else if (list != null) {
            list.add(t);
        }
    }

    public static <T> T remove(List<T> list, int i) {
        Object[] objArr = {list, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b2e66af4917872cb22a4c5ca8e192212", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b2e66af4917872cb22a4c5ca8e192212");
        } else if (list == null || list.isEmpty() || i < 0 || i >= list.size()) {
            return null;
        } else {
            return list.remove(i);
        }
    }

    public static <T> T getLast(T[] tArr) {
        Object[] objArr = {tArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cd016ef608f063ff9361447af037e1ac", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cd016ef608f063ff9361447af037e1ac");
        } else if (tArr == null) {
            return null;
        } else {
            return getItem(tArr, getCount(tArr) - 1);
        }
    }

    public static <T> T getLast(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0d8b214ca1b68559af388730b9b3800d", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0d8b214ca1b68559af388730b9b3800d");
        } else if (list == null) {
            return null;
        } else {
            return getItem(list, getCount(list) - 1);
        }
    }

    public static <T> boolean copyArray(T[] tArr, int i, T[] tArr2, int i2, int i3) {
        Object[] objArr = {tArr, new Integer(i), tArr2, new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8932bc0af2213d52755b8bba39d44335", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8932bc0af2213d52755b8bba39d44335")).booleanValue();
        } else if (tArr != null && tArr2 != null && i >= 0 && i2 >= 0 && i3 > 0 && i + i3 <= tArr.length && i2 + i3 <= tArr2.length) {
            System.arraycopy(tArr, i, tArr2, i2, i3);
            return true;
        } else {
            return false;
        }
    }

    public static <T> List<T> subList(List<T> list, int i, int i2) {
        Object[] objArr = {list, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "128e1708423c27d37657a1aa3c9360cb", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "128e1708423c27d37657a1aa3c9360cb");
        }
        // The end bound is clamped to the list size and the start bound to 0, so out-of-range
        // bounds shrink the window instead of throwing. A null list counts as size 0 and so always
        // ends in the null return below.
        if (i2 > getCount(list)) {
            i2 = getCount(list);
        }
        if (i < 0) {
            i = 0;
        }
        // An empty or inverted window returns null, not an empty list. With size 5, both
        // subList(list, 3, 3) and subList(list, 4, 2) give null.
        if (i2 <= i) {
            return null;
        }
        // The result is a separate ArrayList, not a view, so later structural changes to either
        // list do not affect the other. With size 5, bounds (-2, 9) become (0, 5) and all five
        // elements are copied.
        ArrayList arrayList = new ArrayList(i2 - i);
        while (i < i2) {
            arrayList.add(getItem(list, i));
            i++;
        }
        return arrayList;
    }

    public static <T> void set(T[] tArr, int i, T t) {
        Object[] objArr = {tArr, new Integer(i), t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "11d67be649bd47d1c36d0cad50426625", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "11d67be649bd47d1c36d0cad50426625");
        } else if (tArr != null && i >= 0 && tArr.length > i) {
            tArr[i] = t;
        }
    }

    public static <T> T getSingle(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a97bf82f73c03d55b29c99d9f330f6ff", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a97bf82f73c03d55b29c99d9f330f6ff");
        } else if (getCount(list) != 1) {
            return null;
        } else {
            return getItem(list, 0);
        }
    }

    public static <T> List<T> toList(T[] tArr) {
        Object[] objArr = {tArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f496b5434eb57807e85c16e1f16593a7", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f496b5434eb57807e85c16e1f16593a7");
        } else if (tArr == null) {
            return null;
        } else {
            if (isEmpty(tArr)) {
                return new ArrayList();
            }
            // Arrays.asList is a fixed-size view backed by the array; copying it into a new
            // ArrayList gives a resizable list that no longer writes through to tArr.
            return new ArrayList<>(Arrays.asList(tArr));
        }
    }

    public static <T> boolean contains(T[] tArr, T t) {
        Object[] objArr = {tArr, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d7e2c65c630297c0c0d606288835d9ef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d7e2c65c630297c0c0d606288835d9ef")).booleanValue();
        } else if (tArr == null) {
            return false;
        } else {
            // Null is matched by == because equals cannot be called on it. For a non-null target,
            // t.equals receives each element, so null slots are passed as arguments rather than
            // dereferenced.
            if (t == null) {
                for (int i = 0; i < tArr.length; i++) {
                    if (tArr[i] == null) {
                        return true;
                    }
                }
            } else {
                for (int i2 = 0; i2 < tArr.length; i2++) {
                    if (t.equals(tArr[i2])) {
                        return true;
                    }
                }
                return false;
            }
            // Reached only when searching for null and no slot held null.
            return false;
        }
    }

    public static <T> void addAll(List<T> list, Collection<? extends T> collection) {
        Object[] objArr = {list, collection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5c7d7f8a4bcda0ff0aac89be8836e4b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5c7d7f8a4bcda0ff0aac89be8836e4b5");
        } else if (list != null && collection != null) {
            list.addAll(collection);
        }
    }

    public static <T> boolean contains(List<T> list, T t) {
        Object[] objArr = {list, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "72d2fc2c7119c2e9ca3a978ab20b90ad", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "72d2fc2c7119c2e9ca3a978ab20b90ad")).booleanValue();
        } else if (list == null) {
            return false;
        } else {
            return list.contains(t);
        }
    }

    public static <T> T[] toArray(List<T> list, T[] tArr) {
        Object[] objArr = {list, tArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9d154da97ee44ce5f676f7366f5e3ef5", 4611686018427387904L)) {
            return (T[]) ((Object[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9d154da97ee44ce5f676f7366f5e3ef5"));
        } else if (list == null || tArr == null) {
            return null;
        } else {
            return list.toArray(tArr);
        }
    }
}
