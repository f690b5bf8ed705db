/*
 * Keeps one object per Class key in a ConcurrentHashMap so other code can reach a shared instance
 * by its type. register stores or replaces the entry for a class, get reads it back with an
 * unchecked cast, unregister drops the first entry holding a given object, and clear empties the
 * map. isValid reports to RaptorHelper when nothing is registered. Every method, the constructor
 * included, first asks PatchProxy.isSupport whether a patch covers it and, if so, hands the call
 * to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.sankuai.navisdk.infrastructure.callcenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.utils.SafeUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CallManager implements ICallManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by the exact Class passed to register; get does no subtype lookup, so an instance
     * registered under an interface is found only with that same interface class.
     */
    @NotNull
    private Map<Class<?>, Object> map;

    public CallManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles the constructor it returns here, and map is left unassigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26493eb7debce826069e090fc83500fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26493eb7debce826069e090fc83500fa");
            return;
        }
        this.map = new ConcurrentHashMap();
    }

    @Override // com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager
    public <T> void register(Class<T> cls, T t) {
        Object[] objArr = {cls, t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ff145a7e0e7dde73dcc957c16aac579", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ff145a7e0e7dde73dcc957c16aac579");
        } else {
            // A second register for the same class replaces the old instance; ConcurrentHashMap
            // throws NullPointerException for a null class or a null instance.
            this.map.put(cls, t);
        }
    }

    @Override // com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager
    public <T> void unregister(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56b676261968f9d114ee3ddc2736c2ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56b676261968f9d114ee3ddc2736c2ed");
        } else if (t == null) {
        } else {
            // Removes only the first entry whose value SafeUtil.equal matches t, so an object
            // registered under two classes needs two unregister calls; a null t or no match leaves
            // the map unchanged.
            for (Map.Entry<Class<?>, Object> entry : this.map.entrySet()) {
                if (entry != null && SafeUtil.equal(entry.getValue(), t)) {
                    this.map.remove(entry.getKey());
                    return;
                }
            }
        }
    }

    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e4adb87c26a4925bcd0577a417c29e4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e4adb87c26a4925bcd0577a417c29e4")).booleanValue();
        }
        // Returns true when at least one entry exists; an empty map returns false and sends a
        // report tagged mt_navi_navigator.
        boolean isEmpty = this.map.isEmpty();
        boolean z = !isEmpty;
        if (isEmpty) {
            RaptorHelper.report("mt_navi_navigator", "CallManager map is empty");
        }
        return z;
    }

    @Override // com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24c1957d010e9764d158a281445bc621", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24c1957d010e9764d158a281445bc621");
        } else {
            this.map.clear();
        }
    }

    @Override // com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager
    @Nullable
    public <T> T get(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c2b9acbf10478f001c9a7ad9bbbbcc1", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c2b9acbf10478f001c9a7ad9bbbbcc1");
        }
        // Returns null for an unregistered class, and ConcurrentHashMap throws
        // NullPointerException for a null class; the unchecked cast holds because register pairs
        // each value with its own class type.
        return (T) this.map.get(cls);
    }

    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2964d7295ea43d022c26349288fa294b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2964d7295ea43d022c26349288fa294b");
        }
        // An empty registry gives CallManager{size=0,map={}}, and each entry is printed through
        // the map's own toString.
        StringBuffer stringBuffer = new StringBuffer("CallManager{");
        stringBuffer.append("size=");
        stringBuffer.append(this.map.size());
        stringBuffer.append(",map=");
        stringBuffer.append(this.map);
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
