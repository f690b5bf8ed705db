package com.meituan.android.common.horn.extra.uuid;

/**
 * The delegate that {@link UuidManager} uses unless a patch replaces it.
 */
public class FingerprintHook implements UuidDelegate {
}
