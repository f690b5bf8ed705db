package com.sankuai.xm.imui.listener;

import com.sankuai.xm.im.IMClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat UI's listener registry: screens register a download listener under a
 * name, and every download event of the IM client reaches each of them.
 */
public class ListenerManager implements DownloadListener {
    private static final ListenerManager INSTANCE = new ListenerManager();

    private final Map<String, DownloadListener> listeners = new LinkedHashMap<>();

    private ListenerManager() {
        IMClient.getInstance().addDownloadListener(this);
    }

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, DownloadListener listener) {
        listeners.put(name, listener);
    }

    public synchronized void unregister(String name) {
        listeners.remove(name);
    }

    private synchronized List<DownloadListener> snapshot() {
        return new ArrayList<>(listeners.values());
    }

    @Override
    public void onSuccess(String url, String filePath) {
        for (DownloadListener l : snapshot()) {
            l.onSuccess(url, filePath);
        }
    }

    @Override
    public void onProgress(String url, int percent) {
        for (DownloadListener l : snapshot()) {
            l.onProgress(url, percent);
        }
    }

    @Override
    public void onFailure(String url, int code, String msg) {
        for (DownloadListener l : snapshot()) {
            l.onFailure(url, code, msg);
        }
    }
}
