/*
 * Creates a value on the first get through the subclass's create() and returns that same value
 * afterwards, using a volatile field with double-checked locking.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LazySingleton<T> {

    public static ChangeQuickRedirect patchRedirect;
    private volatile T instance;

    public abstract T create();

    public T get() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "52362afe43f6f4953841fcc674d4ca09", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "52362afe43f6f4953841fcc674d4ca09");
        }
        if (instance == null) {
            synchronized (this) {
                // Checked again under the lock since another thread may have set it while this one
                // waited; a null from create() is retried on the next get.
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
