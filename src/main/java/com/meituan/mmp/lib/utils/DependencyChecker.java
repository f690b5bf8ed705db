package com.meituan.mmp.lib.utils;

import com.meituan.mmp.main.annotation.NeedDependency;

public class DependencyChecker {

    public static boolean hasNeedDependency(ClassProvider provider) {
        // True whenever the annotation lookup does not throw, whatever its result
        try {
            provider.getTargetClass().getAnnotation(NeedDependency.class);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public interface ClassProvider {
        Class<?> getTargetClass();
    }
}
