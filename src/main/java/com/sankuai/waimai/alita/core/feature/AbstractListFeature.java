/*
 * Gives list-backed features their shared behaviour: subclasses supply getItems, and containsItem
 * checks whether a non-empty item is in that list. Two static helpers turn a history list into a
 * JSON array of its latest distinct entries, with toRecentJsonArray first running removeDuplicates
 * on the same list. Each guarded method first offers its arguments to PatchProxy, and when a
 * redirect is supported the dispatched result replaces the method body.
 */
package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.Matchable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link AbstractListFeature} 是用于过滤某个或者某些{@code item}特性分组的抽象类,
 * 如果想提供一组{@code item},拥有特征功能,那么可以继承{@link AbstractListFeature},
 * 提供一份数据列表即可.
 */
public abstract class AbstractListFeature implements Matchable<String>, Feature {
    /**
     * Static hook read by each guarded method below and passed, with that method's boxed
     * arguments, to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public abstract List<String> getItems();

    @Override
    @Deprecated
    public JSONObject getExtra(@NonNull String item) {
        // Always null, so list features give callers no per-item extra data.
        return null;
    }

    @Override
    public final boolean containsItem(String item) {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = item;
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, localPatchRedirect, false, "923e60e2db523020d22a6abe10607205", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(arrayOfObject, this, localPatchRedirect, false, "923e60e2db523020d22a6abe10607205");
        }
        // Null or empty items are never members, and a null list from getItems also yields false;
        // otherwise the list is scanned in order for an exact, case-sensitive match, skipping null
        // entries.
        if (!TextUtils.isEmpty(item)) {
            List<String> result2 = getItems();
            if (result2 != null) {
                for (String tmp : result2) {
                    if ((tmp != null) && (TextUtils.equals(tmp, item))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void onReset() {
    }

    public static <T> JSONArray toRecentJsonArray(List<T> items, int maxSize) {
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = items;
        arrayOfObject[1] = new Integer(maxSize);
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        if (PatchProxy.isSupport(arrayOfObject, null, localPatchRedirect, true, "43b04e4957cdeb8926eae043bbdf154a", 4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(arrayOfObject, null, localPatchRedirect, true, "43b04e4957cdeb8926eae043bbdf154a");
        }
        JSONArray recentItems = new JSONArray();
        if ((items != null) && (!items.isEmpty())) {
            items = removeDuplicates(items);
            int start = 0;
            // Only the last maxSize distinct entries are kept; a maxSize of zero or less puts
            // start at or past the size, so the loop never runs and the array stays empty.
            if (items.size() > maxSize) {
                start = items.size() - maxSize;
            }
            // newest items last in the list, so walk backwards
            for (int pos = items.size() - 1; pos >= start; pos--) {
                // Example: [a, b, a, c, d] with maxSize 2 becomes [a, b, c, d], start is 2, and
                // the array is filled as [d, c].
                recentItems.put(items.get(pos));
            }
        }
        return recentItems;
    }

    public static <T> List<T> removeDuplicates(List<T> list) {
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = list;
        ChangeQuickRedirect localPatchRedirect1 = patchRedirect;
        if (PatchProxy.isSupport(arrayOfObject1, null, localPatchRedirect1, true, "3ad2304fc884a216cebe114eb0b1d96c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(arrayOfObject1, null, localPatchRedirect1, true, "3ad2304fc884a216cebe114eb0b1d96c");
        }
        // Each element stays at the position of its first occurrence, judged by equals and
        // hashCode; list must not be null.
        Set<T> set = new HashSet<>();
        List<T> newList = new ArrayList<>();
        for (T element : list) {
            boolean added = set.add(element);
            if (added) {
                newList.add(element);
            }
        }
        set.clear();
        // The caller's list is rewritten in place and returned, so toRecentJsonArray also leaves
        // its input deduplicated.
        list.clear();
        list.addAll(newList);
        return list;
    }
}
