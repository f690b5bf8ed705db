/*
 * Holds a string-keyed map of arbitrary values that callers write and read by key, with bulk
 * copies from a raw map or from another bundle. The constructor and every method first ask the
 * Robust PatchProxy whether a patch takes over the call; if it does, the patch result is returned
 * and the body below is skipped.
 */
package com.meituan.passport.base.argument;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 承载额外数据，存储参数
 */
public class ArgumentBundle {
    // Robust 热修复重定向
    public static ChangeQuickRedirect redirect;

    /**
     * Created in the constructor and never reassigned, so the methods below use it without a null
     * check. Putting an existing key overwrites the earlier value.
     */
    private Map<String, Object> values;

    public ArgumentBundle() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, redirect, false, "155c785703c32e95822a9a75f39289fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "155c785703c32e95822a9a75f39289fb");
            return;
        }
        values = new HashMap<>();
    }

    public void put(String key, Object value) {
        Object[] args = {key, value};
        if (PatchProxy.isSupport(args, this, redirect, false, "2513919b83bf6f96236e8535adc9086d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2513919b83bf6f96236e8535adc9086d");
            return;
        }
        values.put(key, value);
    }

    /**
     * The result is an unchecked cast to whatever type the caller expects, so a mismatch surfaces
     * as a ClassCastException at the caller's assignment, not here. A missing key yields null.
     */
    public <T> T get(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, redirect, false, "c705d90106f25710e886c07a849ae486", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "c705d90106f25710e886c07a849ae486");
        }
        return (T) values.get(key);
    }

    public void remove(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, redirect, false, "3ed163848a33697fc00b41d59d3790c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3ed163848a33697fc00b41d59d3790c8");
            return;
        }
        values.remove(key);
    }

    public void putAll(Map values) {
        Object[] args = {values};
        if (PatchProxy.isSupport(args, this, redirect, false, "49646b9a85d1d1fad264bc66f7506463", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "49646b9a85d1d1fad264bc66f7506463");
            return;
        }
        // A null map is ignored. The parameter shadows the field, which is why the copy below
        // writes through this.values.
        if (values == null) {
            return;
        }
        this.values.putAll(values);
    }

    public void merge(ArgumentBundle holder) {
        Object[] args = {holder};
        if (PatchProxy.isSupport(args, this, redirect, false, "95665e0e7ef3667970c192b6e28ff458", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "95665e0e7ef3667970c192b6e28ff458");
            return;
        }
        if (holder == null) {
            return;
        }
        // Copies the other bundle's entries into this one, so the incoming value wins on duplicate
        // keys. For example, {a=1,b=2} merged with {b=3} becomes {a=1,b=3}.
        this.values.putAll(holder.values);
    }
}
