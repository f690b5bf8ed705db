/*
 * Declares one boolean check() that each implementer answers with its own test.
 */
package com.meituan.qcs.r.module.toolkit;

public interface Checkable {
    boolean check();
}
