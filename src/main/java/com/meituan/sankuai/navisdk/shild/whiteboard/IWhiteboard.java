/*
 * Combines a key-value data store with per-key message handlers that can be queried for answers.
 */
package com.meituan.sankuai.navisdk.shild.whiteboard;

import java.util.ArrayList;
import java.util.HashMap;

/** Data and message board shared by the agents of one navigation page. */
public interface IWhiteboard {

    /**
     * The HashMap type is part of the contract, so implementations hand out and accept that
     * concrete class.
     */
    HashMap<String, Object> getDataMap();

    void setDataMap(HashMap<String, Object> dataMap);

    <T> T getData(String key);

    Object setData(String key, Object value);

    Object removeData(String key);

    void clear();

    /**
     * Each key maps to a list, so one key can have several handlers.
     */
    HashMap<String, ArrayList<Whiteboard.MessageHandler>> getRegistrationMap();

    Whiteboard registerMessageHandler(String key, Whiteboard.MessageHandler messageHandler);

    void unregisterMessageHandler(String key, Whiteboard.MessageHandler messageHandler);

    /**
     * Returns a list, so one query may collect several answers; querySingleMessage takes a Class
     * to type a single answer.
     */
    ArrayList<Object> queryMessage(String key, Object value);

    <T> T querySingleMessage(String key, Object value, Class<T> type);
}
