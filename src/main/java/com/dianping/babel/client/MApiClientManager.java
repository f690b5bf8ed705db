/*
 * Process-wide singleton that holds a Context and MApiService set by init and lazily builds one
 * shared MApiClient from them. init must run before the first getClient, otherwise the client is
 * built with null values and kept.
 */
package com.dianping.babel.client;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;

public class MApiClientManager {

    private MApiService mapiService;
    private Context context;
    private MApiClient client;

    private MApiClientManager() {
    }

    public static class InstanceHolder {
        public static MApiClientManager instance = new MApiClientManager();
    }

    public static MApiClientManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, MApiService mapiService) {
        this.context = context;
        this.mapiService = mapiService;
    }

    /**
     * The client is created once under a class lock. Later init calls do not replace a client that
     * already exists.
     */
    public MApiClient getClient() {
        if (client == null) {
            synchronized (MApiClientManager.class) {
                if (client == null) {
                    client = new MApiClient(mapiService, context);
                }
            }
        }
        return client;
    }
}
