/*
 * Build constants for the face-verification module: a release build with DEBUG off, no flavor,
 * version code 0 and its version name, plus a static patch-hook field.
 */
package com.meituan.qcs.r.module.face.yoda;

import com.meituan.robust.ChangeQuickRedirect;

public final class FaceYodaBuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.meituan.qcs.r.module.face.yoda";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = "2.5.40.2";
}
