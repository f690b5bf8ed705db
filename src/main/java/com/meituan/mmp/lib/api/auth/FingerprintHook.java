package com.meituan.mmp.lib.api.auth;

/**
 * The authorizer of another app's mini-program (its name as the build left it), handed out by an
 * {@link ExternalAuthProvider}.
 */
public interface FingerprintHook {
}
