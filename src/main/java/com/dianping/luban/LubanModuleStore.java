/*
 * Contract for saving, reading, removing and listing module records by name, where getModule may
 * return null and getAllModules is declared non-null.
 */
package com.dianping.luban;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 *   模块存储库
 */
public interface LubanModuleStore {

    void putModule(@NonNull String moduleName, @NonNull LubanModuleInfo moduleInfo);

    @Nullable
    LubanModuleInfo getModule(@NonNull String moduleName);

    void removeModule(String moduleName);

    @NonNull
    List<LubanModuleInfo> getAllModules();

}
