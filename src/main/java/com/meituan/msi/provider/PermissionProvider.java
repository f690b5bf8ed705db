package com.meituan.msi.provider;

/**
 * A container's own handling of a permission request: true when it takes the request over
 * (it writes why into the message when it refuses one).
 */
public interface PermissionProvider {

    boolean handle(String[] permissions, String token, StringBuilder message);
}
