package com.meituan.mmp.lib.utils.permission;

/**
 * Base of the helpers that send the user to a system screen where a permission is granted.
 */
public class PermissionBase {
}
