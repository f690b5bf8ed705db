/*
 * Contract for a registry that stores objects by class key and removes them by instance.
 */
package com.meituan.sankuai.navisdk.infrastructure.callcenter;

import org.jetbrains.annotations.Nullable;

public interface ICallManager {
    void clear();

    @Nullable
    <T> T get(Class<T> cls);

    <T> void register(Class<T> cls, T t);

    <T> void unregister(T t);
}
