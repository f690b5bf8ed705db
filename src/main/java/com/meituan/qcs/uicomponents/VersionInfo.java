/*
 * Exposes the component library's version string as a compile-time constant.
 */
package com.meituan.qcs.uicomponents;

import com.meituan.robust.ChangeQuickRedirect;

public class VersionInfo {

    public static ChangeQuickRedirect quickRedirect;

    public static final String version = "1.2.8";

}
