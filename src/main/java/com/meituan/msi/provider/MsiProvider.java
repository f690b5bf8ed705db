package com.meituan.msi.provider;

/**
 * What the host app tells the MSI bridge about itself and its user, given to
 * {@link com.meituan.msi.MsiRegistry#init}.
 */
public interface MsiProvider {

    String getAppId();

    String getUuid();

    String getAppCode();

    String getChannel();

    String getUserId();
}
