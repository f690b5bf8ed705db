package com.meituan.android.mrn.debug;

/**
 * One bundle's debug record, kept by {@link BundleDebugInfoStore} as JSON; the code names none of
 * its fields.
 */
public class BundleDebugInfo {
}
