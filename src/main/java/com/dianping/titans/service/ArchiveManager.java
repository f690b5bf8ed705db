package com.dianping.titans.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service worker's archive: a page registers a scope with the address of its worker script,
 * whose content is the scope's list of cache rules ({@link ServiceConfig}, as JSON). The rules are
 * read off the main thread and kept under the scope; the caller hears the result on the main thread.
 */
public final class ArchiveManager {

    public static final int OK = 0;
    public static final int ERROR_ARGUMENT = -1;
    public static final int ERROR_LOAD = -2;

    /** Hears how a registration ended: errorCode {@link #OK}, or an error with its message. */
    public interface Callback {
        void onResult(String scope, int errorCode, String errorMsg);
    }

    private final Map<String, List<ServiceConfig>> rules = new HashMap<>();
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Loads the worker script at configUrl and keeps its rules under scope. */
    public void register(final String scope, final String configUrl, final Callback callback) {
        if (TextUtils.isEmpty(scope) || TextUtils.isEmpty(configUrl)) {
            answer(callback, scope, ERROR_ARGUMENT, "ill scope or script");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(configUrl).openStream();
                     Reader reader = new InputStreamReader(in, "UTF-8")) {
                    ServiceConfig[] loaded = gson.fromJson(reader, ServiceConfig[].class);
                    if (loaded == null) {
                        throw new IllegalStateException("empty script");
                    }
                    for (ServiceConfig rule : loaded) {
                        rule.scope = scope;
                    }
                    synchronized (rules) {
                        rules.put(scope, Arrays.asList(loaded));
                    }
                    answer(callback, scope, OK, null);
                } catch (Exception e) {
                    answer(callback, scope, ERROR_LOAD, String.valueOf(e.getMessage()));
                }
            }
        }, "titans-sw-register").start();
    }

    private void answer(final Callback callback, final String scope, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(scope, code, msg);
            }
        });
    }
}
