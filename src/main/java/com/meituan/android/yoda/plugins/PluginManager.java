package com.meituan.android.yoda.plugins;

import com.meituan.android.yoda.YodaFaceDetectionResponseListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners that the host registers for face verification results; the face detection
 * screen tells each of them how a verification ended.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private final List<YodaFaceDetectionResponseListener> listeners = new CopyOnWriteArrayList<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void addListener(YodaFaceDetectionResponseListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public List<YodaFaceDetectionResponseListener> getListeners() {
        return listeners;
    }
}
