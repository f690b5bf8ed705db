/*
 * Caches the result of createValue, which subclasses supply. It is computed on the first get and
 * reused after that.
 */
package com.meituan.passport.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LazyValue<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile lets the unlocked first null check see a value that another thread stored inside
     * the lock.
     */
    private volatile T value;

    public abstract T createValue();

    public T get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0b1acfa811fa2177d5d54aa15dc9a19", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0b1acfa811fa2177d5d54aa15dc9a19");
        }
        // A null result is never cached, so createValue runs again on every later get.
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    this.value = createValue();
                }
            }
        }
        return this.value;
    }
}
