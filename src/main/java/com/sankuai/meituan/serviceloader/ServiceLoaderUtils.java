/*
 * Has no members, and the private constructor blocks instantiation.
 */
package com.sankuai.meituan.serviceloader;

public final class ServiceLoaderUtils {

    private ServiceLoaderUtils() {
    }
}
