/*
 * Abstract holder pairing a String key with a value of type T, both set once in the constructor,
 * with the value read back through getValue. It serves as a KeyMatcher by comparing its key with a
 * candidate string.
 */
package com.meituan.android.common.aidata.ai.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class KeyedValue<T> implements KeyMatcher<String> {

    public static ChangeQuickRedirect quickRedirect;
    private String key;
    private T value;

    @Override
    public boolean matches(@Nullable String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9511e365175815a1937b2fdf08e719c9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9511e365175815a1937b2fdf08e719c9")).booleanValue();
        }
        // TextUtils.equals compares by content and counts two nulls as equal, so a null key
        // matches only a null argument.
        return TextUtils.equals(this.key, key);
    }

    public KeyedValue(@NonNull String str, @NonNull T t) {
        Object[] objArr = {str, t};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "29bb9e925f85ce41e04f7fce1656f74f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "29bb9e925f85ce41e04f7fce1656f74f");
            // Returning early leaves key and value as the patch set them, since the assignments
            // below never run.
            return;
        }
        this.key = str;
        this.value = t;
    }

    @NonNull
    public T getValue() {
        return this.value;
    }

}
