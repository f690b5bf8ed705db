/*
 * Exposes one process-wide ClientFactory, built on first use by the holder class's static
 * initializer, whose getClient hands each key straight to OkHttpClients.getClient, so factory
 * callers get the same cached clients.
 */
package com.meituan.android.singleton;

import okhttp3.OkHttpClient;

public class ClientSingleton {
    public static ClientFactory getClientFactory() {
        return ProviderHolder.getInstance();
    }

    private static class ProviderHolder {
        private static ClientFactory provider = createProvider();

        public static ClientFactory getInstance() {
            return provider;
        }

        private static ClientFactory createProvider() {
            return new ClientFactory() {
                @Override
                public OkHttpClient getClient(String type) {
                    return OkHttpClients.getClient(type);
                }
            };
        }
    }
}
