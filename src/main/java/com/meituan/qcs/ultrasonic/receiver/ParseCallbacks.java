package com.meituan.qcs.ultrasonic.receiver;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Entry to the ultrasonic receiver. init sets up the shared settings, the remote code config and
 * the receiving chain; the rest starts and stops parsing and passes the hash key on. Before init
 * every call does nothing. The callback types are ReceiverCallbacks'.
 */
public class ParseCallbacks extends ReceiverCallbacks {

    private static final ParseCallbacks INSTANCE = new ParseCallbacks();

    private ReceiverProxy proxy;

    public static ParseCallbacks getInstance() {
        return INSTANCE;
    }

    /**
     * appName names the app in reports and prefixes the remote config key.
     */
    public synchronized void init(Context context, String appName) {
        if (proxy != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        ReceiverSettings settings = ReceiverSettings.getInstance();
        settings.setContext(appContext);
        settings.setConfigJson(appName);
        settings.setGson(new Gson());
        SpStorage storage = SpStorage.getInstance();
        storage.init(appContext);
        settings.setStorage(storage);
        ConfigManager configManager = new ConfigManager();
        configManager.startListening();
        proxy = new ReceiverProxy(configManager);
    }

    public void setDebugMode(boolean debug) {
        Logger.setEnabled(debug);
    }

    public void startParse() {
        if (proxy != null) {
            proxy.start();
        }
    }

    public void stopParse() {
        if (proxy != null) {
            proxy.stop();
        }
    }

    public void stop() {
        stopParse();
    }

    public void setHashKey(String hashKey) {
        if (proxy != null) {
            proxy.setHashKey(hashKey);
        }
    }

    public void reportStartTripTime() {
        ParseReporter.reportStartTime();
    }
}
