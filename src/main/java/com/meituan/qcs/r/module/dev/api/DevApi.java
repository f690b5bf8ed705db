/*
 * Holds no members besides a private constructor, so it can never be instantiated.
 */
package com.meituan.qcs.r.module.dev.api;

public final class DevApi {

    private DevApi() {
    }
}
