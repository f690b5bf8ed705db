package com.meituan.sankuai.navisdk.api.inside.interfaces;

/** Debug flags that persist between runs. */
public interface IUnityDebugger {
    void addPersistFlag(String flag);

    boolean isPersistFlagAccess(String flag);

    void deletePersistFlag(String flag);
}
