package com.meituan.passport.service;

/**
 * The passport requests that ServiceRegistry hands out.
 */
public enum NetWorkServiceType {
    TYPE_ADD_ADDRESS,
    TYPE_MODIFY_PASSWORD,
    TYPE_BIND_OAUTH,
    TYPE_UNBIND_OAUTH
}
