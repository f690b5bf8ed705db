package com.meituan.qcs.r.module.toolkit;

/**
 * AppContext under the name the application's start uses: init here is AppContext.init, and both
 * names hand out the same application.
 */
public class AppContextHolder extends AppContext {
}
