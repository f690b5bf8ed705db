/*
 * Null-tolerant helpers for lists, arrays and SparseIntArray counters: string join and split,
 * emptiness checks, and merging per-key counts. split hands its separator to String.split, so the
 * separator is a regular expression, while join inserts it literally. The list and collection
 * methods check PatchProxy first; the two array overloads run directly.
 */
package com.dianping.util;

import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 把集合里的元素按照一定的分隔符进行字符串连接
     */
    public static String join(List<String> list, String separator) {
        Object[] objArr = {list, separator};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0661b66d8dc3046cbb959722e26c577e", 4611686018427387904L)) {
            // A null list and an empty list both give "", so the result cannot tell them apart.
            if (list == null || list.size() == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (String str : list) {
                // Null elements are appended as the text "null"; for example, ["a", null] with ","
                // builds "a,null," and returns "a,null".
                sb.append(str);
                sb.append(separator);
            }
            String sb2 = sb.toString();
            // drop the trailing separator (StringBuilder appends "null" for a null separator)
            return sb2.substring(0, sb2.length() - String.valueOf(separator).length());
        }
        return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0661b66d8dc3046cbb959722e26c577e");
    }

    /**
     * 字符串按照一定的分隔符进行分割
     * 和 join 没有可逆性，业务自行考虑空字符串，注意 split 可能存在字符串为 null 的情况
     */
    public static String[] split(String str, String separator) {
        Object[] objArr = {str, separator};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "21bb6de9f20d2e6892462a17f46db93c", 4611686018427387904L)) {
            if (str == null) {
                return null;
            }
            // String.split drops trailing empty strings, so split("a,b,,", ",") gives ["a", "b"],
            // and "." matches every character, so split("a.b", ".") gives an empty array.
            return str.split(separator);
        }
        return (String[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "21bb6de9f20d2e6892462a17f46db93c");
    }

    public static ArrayList<String> splitToList(String str, String separator) {
        Object[] objArr = {str, separator};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e292c68e474daa0c2ec853a604f820c7", 4611686018427387904L)) {
            if (str == null) {
                return null;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            // Copying into a new ArrayList gives a resizable list, unlike the fixed-size view that
            // Arrays.asList returns.
            arrayList.addAll(Arrays.asList(split(str, separator)));
            return arrayList;
        }
        return (ArrayList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e292c68e474daa0c2ec853a604f820c7");
    }

    /**
     * 检查集合是否非空，非空返回true
     */
    public static boolean isNotEmpty(Collection<?> other) {
        Object[] objArr = {other};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dc74b44c7d78d0823f33a9a75629a694", 4611686018427387904L)) {
            return (other == null || other.isEmpty()) ? false : true;
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dc74b44c7d78d0823f33a9a75629a694")).booleanValue();
    }

    public static <T> boolean isNotEmpty(T[] other) {
        // Runs directly, without the PatchProxy check used by the Collection overload.
        return (other == null || other.length <= 0) ? false : true;
    }

    /**
     * 两个SparseIntArray的按数字累加
     */
    public static void mergeCounts(SparseIntArray total, SparseIntArray counts) {
        Object[] objArr = {total, counts};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d6d532426cdf05d69eeeba1367e31882", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d6d532426cdf05d69eeeba1367e31882");
            return;
        }
        // Both arrays must be non-null. Absent keys in total count as 0 because SparseIntArray.get
        // defaults to 0; for example, total {1:2} merged with {1:3, 4:1} becomes {1:5, 4:1}, and
        // counts is only read.
        for (int i = 0; i < counts.size(); i++) {
            int keyAt = counts.keyAt(i);
            total.put(keyAt, counts.get(keyAt) + total.get(keyAt));
        }
    }

    public static <T> boolean isEmpty(List<T> other) {
        boolean result = true;
        Object[] objArr = {other};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "98ffc99e2683a28aabbb9dc1a6bd9773", 4611686018427387904L)) {
            // The result stays true for a null list or one with no elements.
            if (other != null && !other.isEmpty()) {
                result = false;
            }
            return result;
        }
        return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "98ffc99e2683a28aabbb9dc1a6bd9773")).booleanValue();
    }

    public static <T> boolean isEmpty(T[] other) {
        return other == null || other.length == 0;
    }
}
