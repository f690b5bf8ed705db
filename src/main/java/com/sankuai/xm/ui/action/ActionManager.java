/*
 * Keeps at most one tap handler per message type in a process-wide ConcurrentHashMap, which any
 * thread may write or read.
 */
package com.sankuai.xm.ui.action;

import com.sankuai.xm.ui.action.actionInterface.ActionHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers that the app gives for taps on messages, one a message type.
 */
public final class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    private final Map<Integer, ActionHandler> handlers = new ConcurrentHashMap<>();

    private ActionManager() {
    }

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later handler for the same type replaces the earlier one; a null handler throws
     * NullPointerException from the ConcurrentHashMap.
     */
    public void setActionHandler(int messageType, ActionHandler handler) {
        handlers.put(messageType, handler);
    }

    public ActionHandler getActionHandler(int messageType) {
        return handlers.get(messageType);
    }
}
