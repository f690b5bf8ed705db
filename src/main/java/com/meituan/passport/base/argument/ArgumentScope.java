/*
 * Gives a named scope its own ArgumentBundle. Once attached, that bundle is stored in a parent
 * ArgumentStore under the scope's key, so writes through the scope show up in the parent, and
 * reads fall back to the parent when the local bundle has no value. Until attachTo runs, the scope
 * works on its private bundle alone, and parent lookups and putInParent do nothing. detach removes
 * the bundle from the parent unless markDetached was called first.
 */
package com.meituan.passport.base.argument;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 一个访问域，提供值代理，原理是以指定的key将自身holder存入父亲
 * 所有对holder的操作都会直接反应到父亲，自身取不到的值会向父亲查找
 */
public final class ArgumentScope implements ArgumentStore {
    // Robust 热修复重定向
    public static ChangeQuickRedirect redirect;

    /**
     * Replaced by the parent's existing bundle in attachTo when one is already stored under the
     * key, so after attaching, this field and the parent's entry refer to the same object.
     */
    private ArgumentBundle holder;
    private String key;
    /**
     * Set only by markDetached; when true, detach leaves the parent's entry in place.
     */
    private boolean detached;

    private ArgumentStore parent;

    public ArgumentScope(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, redirect, false, "907abbd8dac250246734ef77fa99aebc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "907abbd8dac250246734ef77fa99aebc");
            return;
        }
        detached = false;
        holder = new ArgumentBundle();
        this.key = key;
    }

    public void attachTo(ArgumentStore parent) {
        Object[] args = {parent};
        if (PatchProxy.isSupport(args, this, redirect, false, "aa6c78b6cea1c6feaac22f222b996981", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "aa6c78b6cea1c6feaac22f222b996981");
            return;
        }
        this.parent = parent;
        // 如果父亲已有相同的访问域，进行合并，确保数据不会丢失
        if (parent.hasArgument(key)) {
            // The parent's entry under this key is taken to be an ArgumentBundle. Local values are
            // merged into it and win over earlier ones, so parent {x=1} plus local {x=2,y=3}
            // becomes {x=2,y=3}, and the scope then adopts that same object.
            ArgumentBundle origin = parent.<ArgumentBundle>getArgument(key);
            origin.merge(holder);
            holder = origin;
        }
        // Runs in both branches: with no prior entry it publishes the fresh bundle, otherwise it
        // stores the same merged object again under the same key.
        parent.putArgument(key, holder);
    }

    public void detach() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, redirect, false, "415d4aa189429893690a032d2435b194", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "415d4aa189429893690a032d2435b194");
            return;
        }
        if (!detached && hasParent()) {
            parent.removeArgument(key);
        }
    }

    public boolean hasParent() {
        return parent != null;
    }

    @Override
    public <T> T getArgument(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, redirect, false, "0ed6f9b7750076b678d8ba5234dfacf1", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "0ed6f9b7750076b678d8ba5234dfacf1");
        }
        // Lookup is local first, and only a null result climbs to the parent, which recurses
        // further when the parent is itself a scope. A key stored locally with a null value
        // therefore still falls through to ancestors.
        Object res = holder.get(key);
        if (res == null && hasParent()) {
            res = parent.getArgument(key);
        }
        return (T) res;
    }

    @Override
    public <T> T getArgument(String key, T defaultValue) {
        Object[] args = {key, defaultValue};
        if (PatchProxy.isSupport(args, this, redirect, false, "7522e6f3730a8494badd548d17a64c52", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "7522e6f3730a8494badd548d17a64c52");
        }
        Object res = getArgument(key);
        // The default replaces only a null result, and only after the whole parent chain has been
        // searched.
        return (T) (res == null ? defaultValue : res);
    }

    @Override
    public ArgumentBundle getArgument() {
        // Returns the held bundle itself, so once attached, changes made through it are seen by
        // the parent as well.
        return holder;
    }

    @Override
    public void putArgument(String key, Object value) {
        Object[] args = {key, value};
        if (PatchProxy.isSupport(args, this, redirect, false, "31a49822c0752219a44e74c29d7188a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "31a49822c0752219a44e74c29d7188a6");
            return;
        }
        // Writes only to this scope's bundle; putInParent writes one level up instead.
        holder.put(key, value);
    }

    @Override
    public void removeArgument(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, redirect, false, "1245f8f5df7c4f8eb14a4003a08cdebb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1245f8f5df7c4f8eb14a4003a08cdebb");
            return;
        }
        holder.remove(key);
    }

    @Override
    public boolean hasArgument(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, redirect, false, "0c36098ab107bd1f2aac7f4d54c1b04c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "0c36098ab107bd1f2aac7f4d54c1b04c");
        }
        // Presence means a non-null value here or in any ancestor, so a key stored with null
        // counts as absent.
        return getArgument(key) != null;
    }

    public void markDetached() {
        detached = true;
    }

    public void putInParent(String key, Object value) {
        Object[] args = {key, value};
        if (PatchProxy.isSupport(args, this, redirect, false, "6eca9342e623aa54243b3df6140c19f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6eca9342e623aa54243b3df6140c19f7");
            return;
        }
        // Does nothing before attachTo has set a parent.
        if (hasParent()) {
            parent.putArgument(key, value);
        }
    }

    public void putAll(Map values) {
        Object[] args = {values};
        if (PatchProxy.isSupport(args, this, redirect, false, "8aaaa1ace507e86c73ad21536d4da2c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8aaaa1ace507e86c73ad21536d4da2c6");
            return;
        }
        holder.putAll(values);
    }

    public void setHolder(ArgumentBundle holder) {
        // A null bundle is ignored and the current one kept. Only the local reference changes; the
        // parent's entry under the key stays as it was.
        if (holder == null) {
            return;
        }
        this.holder = holder;
    }
}
