package com.meituan.mmp.lib.utils;

import com.meituan.mmp.main.annotation.NeedDependency;

public class DependencyChecker {

    public static boolean hasNeedDependency(ClassProvider provider) {
        // True when the target class carries the annotation; false when it does not or the lookup throws
        try {
            return provider.getTargetClass().getAnnotation(NeedDependency.class) != null;
        } catch (Throwable t) {
            return false;
        }
    }

    public interface ClassProvider {
        Class<?> getTargetClass();
    }
}
