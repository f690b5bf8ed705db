/*
 * Resolves services by ServiceKey and hands out ExtraStore scopes by name.
 */
package com.meituan.android.mmpaas;

public interface ServiceProvider {

    <T> T resolve(ServiceKey key);

    ExtraStore getScope(String scope);
}
