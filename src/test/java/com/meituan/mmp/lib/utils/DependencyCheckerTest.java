/*
 * Checks that DependencyChecker.hasNeedDependency, given a supplier of a class, is true for a
 * class annotated with NeedDependency and false for a class without it.
 */
package com.meituan.mmp.lib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.mmp.main.annotation.NeedDependency;

import org.junit.Test;

public class DependencyCheckerTest {

    @NeedDependency
    static class Marked {
    }

    static class Plain {
    }

    @Test
    public void onlyAClassThatCarriesTheAnnotationNeedsTheDependency() {
        assertTrue(DependencyChecker.hasNeedDependency(() -> Marked.class));
        assertFalse(DependencyChecker.hasNeedDependency(() -> Plain.class));
    }
}
