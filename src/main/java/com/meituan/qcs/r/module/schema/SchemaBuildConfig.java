/*
 * Holds fixed build constants for the schema library: a release build of the taxi flavor with
 * debugging off, plus its version code and version name.
 */
package com.meituan.qcs.r.module.schema;

import com.meituan.robust.ChangeQuickRedirect;

public final class SchemaBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are compile-time constants, so code that reads them gets the values inlined at compile
     * time.
     */
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.schema";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "taxi";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.8.40.1";
}
