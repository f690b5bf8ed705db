/*
 * Holds two process-wide maps from a page key to its callbacks, one for bridge callbacks and one
 * for chat callbacks, so a page may register either or both. Registering under a key already in
 * use replaces the earlier callback.
 */
package com.sankuai.xm.ui.chatbridge;

import com.sankuai.xm.ui.service.BridgeCallback;
import com.sankuai.xm.ui.service.ChatCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the app reaches the open chat pages: each page registers under its key while its view lives.
 */
public final class ChatBridge {
    private static final ChatBridge INSTANCE = new ChatBridge();

    private final Map<String, BridgeCallback> bridgeCallbacks = new ConcurrentHashMap<>();
    private final Map<String, ChatCallback> chatCallbacks = new ConcurrentHashMap<>();

    private ChatBridge() {
    }

    public static ChatBridge getInstance() {
        return INSTANCE;
    }

    /**
     * A null key or callback is ignored here, and a lookup with a null key returns null, so bridge
     * callers need no null checks.
     */
    public void registerBridgeCallback(String key, BridgeCallback callback) {
        if (key != null && callback != null) {
            bridgeCallbacks.put(key, callback);
        }
    }

    public void unregisterBridgeCallback(String key) {
        if (key != null) {
            bridgeCallbacks.remove(key);
        }
    }

    public BridgeCallback getBridgeCallback(String key) {
        return key == null ? null : bridgeCallbacks.get(key);
    }

    /**
     * The chat methods pass keys straight to the ConcurrentHashMap, so a null key or callback
     * throws NullPointerException.
     */
    public void registerChatCallback(String key, ChatCallback callback) {
        chatCallbacks.put(key, callback);
    }

    public void unregisterChatCallback(String key) {
        chatCallbacks.remove(key);
    }

    public ChatCallback getChatCallback(String key) {
        return chatCallbacks.get(key);
    }
}
