package com.meituan.mmp.lib.api.auth;

/**
 * What a host registers under {@link ExternalAuth#providerServiceName} to authorize mini-programs
 * of other apps: it hands out the authorizer.
 */
public interface ExternalAuthProvider {

    FingerprintHook getExternalAuth();
}
