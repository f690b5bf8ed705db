package com.sankuai.xm.ui;

import com.sankuai.xm.chatkit.provider.MessageProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message providers that the app gives the chat UI, one an app and message type; a type without
 * one is shown by the UI's own provider.
 */
public final class ChatLauncher {
    private static final ChatLauncher INSTANCE = new ChatLauncher();

    private final Map<String, MessageProvider> providers = new ConcurrentHashMap<>();

    private ChatLauncher() {
    }

    public static ChatLauncher getInstance() {
        return INSTANCE;
    }

    public void registerMessageProvider(short appId, int messageType, MessageProvider provider) {
        providers.put(appId + "_" + messageType, provider);
    }

    public MessageProvider getMessageProvider(short appId, int messageType) {
        return providers.get(appId + "_" + messageType);
    }
}
