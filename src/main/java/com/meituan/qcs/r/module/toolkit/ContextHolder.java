package com.meituan.qcs.r.module.toolkit;

/**
 * AppContext under the name the legacy shell's login code uses: both names hand out the same
 * application.
 */
public class ContextHolder extends AppContext {
}
