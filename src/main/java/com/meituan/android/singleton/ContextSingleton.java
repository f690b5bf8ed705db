/*
 * Caches one value per Context, made by the subclass's createInstance on the first request for
 * that Context and kept in a WeakHashMap so a Context that is otherwise unreachable can drop out
 * together with its value. The static bindInstance separately records the application context in
 * ContextHolder, and in ApplicationHolder when it is an Application, for other singletons to read.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class ContextSingleton<T> {

    public static ChangeQuickRedirect patchRedirect;
    private WeakHashMap<Context, T> cache;

    public ContextSingleton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ea030482f1e504472e8728783de18641", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ea030482f1e504472e8728783de18641");
        } else {
            cache = new WeakHashMap<>();
        }
    }

    public abstract T createInstance(WeakReference<Context> context);

    /**
     * Binds the application that the singleton holders hand out (ContextHolder, and
     * ApplicationHolder when it is an Application).
     */
    public static void bindInstance(Context context) {
        // Prefers the application context so a short-lived Context is not stored; a null context
        // throws NullPointerException here.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ContextHolder.setContext(app);
        if (app instanceof android.app.Application) {
            ApplicationHolder.setApplication((android.app.Application) app);
        }
    }

    public T getInstance(Context c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, patchRedirect, false, "3a72b0d095fbd7aebd272af9bcbb90b2", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{c}, this, patchRedirect, false, "3a72b0d095fbd7aebd272af9bcbb90b2");
        }

        if (c == null) {
            throw new IllegalArgumentException("context is null");
        }
        synchronized (this) {
            T instance = cache.get(c);
            if (instance == null) {
                // Only a weak reference goes to the factory so the created value need not keep its
                // key alive; a null result is not cached, so the next call for that Context tries
                // again.
                instance = createInstance(new WeakReference<>(c));
                if (instance != null) {
                    cache.put(c, instance);
                }
            }
            return instance;
        }
    }
}
