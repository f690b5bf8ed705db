package com.meituan.msi.api.network;

/**
 * How the MSI bridge's network APIs make their calls, as the host set it up.
 */
public class NetworkConfig {
}
