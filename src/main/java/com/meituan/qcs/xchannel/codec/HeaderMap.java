/*
 * Stores string header pairs in a private HashMap and exposes lookup, update, removal, size, a key
 * view and entry iteration directly over it, as used by OneWayMessage. Each name holds one value,
 * so a second put under the same name replaces the first. Each method first lets PatchProxy divert
 * the call and runs its own body only when it does not. No synchronization is applied to the
 * backing map.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HeaderMap implements Iterable<Map.Entry<String, String>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing store created in the constructor; it stays null when construction is diverted by
     * PatchProxy, and later calls would then throw NullPointerException.
     */
    private Map<String, String> map;

    public HeaderMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0dd679433c4ef4638dee78c961f14b82", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0dd679433c4ef4638dee78c961f14b82");
        } else {
            this.map = new HashMap<>();
        }
    }

    public String remove(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3682a3dfd27922db0534a641b051abfc", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3682a3dfd27922db0534a641b051abfc");
        }
        // Returns the removed value, or null when the name was absent or was stored with a null
        // value.
        return this.map.remove(str);
    }

    public void put(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01ef7bc296051827451876dfa6554074", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01ef7bc296051827451876dfa6554074");
        } else {
            // Overwrites any existing value; HashMap accepts null names and values, so a name
            // stored with null reads back exactly like an absent one through get.
            this.map.put(str, str2);
        }
    }

    public String get(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d03922b41767453733f0cbd40c8f4cb", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d03922b41767453733f0cbd40c8f4cb");
        }
        // Returns null both for absent names and for names stored with a null value; keys() tells
        // the two cases apart.
        return this.map.get(str);
    }

    @Override // java.lang.Iterable
    public Iterator<Map.Entry<String, String>> iterator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0c9eff9682f11a0607838903f5c6195", 5188146770730811392L)) {
            return (Iterator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0c9eff9682f11a0607838903f5c6195");
        }
        // Iterates the live entry set in HashMap order, which is unspecified; Iterator.remove
        // deletes from this map, while other changes during iteration typically make the iterator
        // throw ConcurrentModificationException.
        return this.map.entrySet().iterator();
    }

    public int size() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3951ab91f224806d6d74cd8519ab1bc8", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3951ab91f224806d6d74cd8519ab1bc8")).intValue();
        }
        return this.map.size();
    }

    public Set<String> keys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "534f2169f7553fc4522d8ff72e212002", 5188146770730811392L)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "534f2169f7553fc4522d8ff72e212002");
        }
        // Returns the live key view, not a copy: removing a name from it removes the header here,
        // and later puts show up in it.
        return this.map.keySet();
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac49960556f9225b9ec421fd0848f68b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac49960556f9225b9ec421fd0848f68b");
        } else {
            // Empties the same backing map, so a key view obtained earlier now sees no entries.
            this.map.clear();
        }
    }
}
