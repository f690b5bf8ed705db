/*
 * Compile-time build constants for this package's application ID, marking it as a release build
 * with debugging turned off.
 */
package com.example.waimai_e_horn;

@SuppressWarnings("PointlessBooleanExpression")
public final class ConfigApplier {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.waimai_e_horn";
    public static final String BUILD_TYPE = "release";
}
