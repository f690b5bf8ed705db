/*
 * Gives one agent a view of a shared whiteboard: every data and query call is forwarded to the
 * innermost non-agent whiteboard, while handler registrations are also recorded locally. The
 * record lets onDestroy unregister exactly the pairs this agent added, so those handlers stop
 * receiving messages when the agent goes away, while the data and other agents' handlers stay.
 * Registration, unregistration, clear and onDestroy are synchronized on the agent, and the shared
 * whiteboard then applies its own locking.
 */
package com.meituan.sankuai.navisdk.shild.whiteboard;

import android.util.Pair;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.BaseAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class WhiteboardAgent extends BaseAgent implements IWhiteboard {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One entry per (key, handler) pair this agent registered. Pair equality uses both parts, so
     * the same handler under two keys gives two entries, and re-registering a pair just overwrites
     * its entry. The concurrent map lets onDestroy unregister while walking its keys.
     */
    @NotNull
    private ConcurrentHashMap<Pair<String, Whiteboard.MessageHandler>, Whiteboard.MessageHandler> mHandlerMap;
    /**
     * Once the constructor has run, this is the innermost whiteboard and never another agent.
     */
    @NotNull
    private IWhiteboard mOriginWhiteBoard;

    public WhiteboardAgent(AgentManager agentCore, View rootView, @NotNull IWhiteboard whiteboard) {
        // The superclass constructor has to run first, so it runs even when the rest of the body
        // is redirected, and a redirect then leaves both fields unset.
        super(agentCore, rootView);
        Object[] objArr = {agentCore, rootView, whiteboard};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a4a81c8f1cdb47739dc63057f5a7a658", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a4a81c8f1cdb47739dc63057f5a7a658");
            return;
        }
        this.mHandlerMap = new ConcurrentHashMap<>();
        // Unwrap nested agents so that all of them share the innermost whiteboard
        IWhiteboard origin = whiteboard;
        // Each agent already stores an unwrapped board, so this loop steps at most once: an agent
        // built on agent A, which wraps board W, stores W.
        while (origin instanceof WhiteboardAgent) {
            origin = ((WhiteboardAgent) origin).mOriginWhiteBoard;
        }
        this.mOriginWhiteBoard = origin;
    }

    @Override
    @NotNull
    public final IWhiteboard getWhiteboard() {
        // Returns the shared board itself, not this agent, so calls made on the result bypass this
        // agent's record.
        return this.mOriginWhiteBoard;
    }

    @Override
    public synchronized void unregisterMessageHandler(@NotNull String which, @NotNull Whiteboard.MessageHandler messageHandler) {
        Object[] objArr = {which, messageHandler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0f230fdca9f5f3eaa60f69a4657f2f5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0f230fdca9f5f3eaa60f69a4657f2f5d");
            return;
        }
        // The record is dropped first. The shared board then unregisters the handler whether or
        // not this agent registered it, which also removes it for any other agent that registered
        // the same pair.
        this.mHandlerMap.remove(new Pair<>(which, messageHandler));
        this.mOriginWhiteBoard.unregisterMessageHandler(which, messageHandler);
    }

    @Override
    @NotNull
    public synchronized Whiteboard registerMessageHandler(@NotNull String which, @NotNull Whiteboard.MessageHandler messageHandler) {
        Object[] objArr = {which, messageHandler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e21155ff417d59abc836b8cbc92255ff", 4611686018427387904L)) {
            return (Whiteboard) PatchProxy.accessDispatch(objArr, this, redirect, false, "e21155ff417d59abc836b8cbc92255ff");
        }
        // Recorded before forwarding. The returned value is the shared board, so
        // registerMessageHandler calls chained on it are not recorded and are not undone by
        // onDestroy.
        this.mHandlerMap.put(new Pair<>(which, messageHandler), messageHandler);
        return this.mOriginWhiteBoard.registerMessageHandler(which, messageHandler);
    }

    @Override
    public synchronized void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "dcadde1de64694adb0faf70e9b611217", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "dcadde1de64694adb0faf70e9b611217");
            return;
        }
        for (Pair<String, Whiteboard.MessageHandler> pair : this.mHandlerMap.keySet()) {
            // get can return null for a key whose entry was removed after the key set was read.
            // The concurrent map's key-set iterator tolerates the removals that
            // unregisterMessageHandler makes during this loop.
            Whiteboard.MessageHandler messageHandler = this.mHandlerMap.get(pair);
            if (messageHandler != null) {
                // The nested call re-enters this agent's lock, which this thread already holds,
                // and removes the entry being visited.
                unregisterMessageHandler(pair.first, messageHandler);
            }
        }
        // Only this agent's own record is cleared; the shared data map stays for the other agents
        // on the same whiteboard.
        this.mHandlerMap.clear();
    }

    @Override
    public synchronized void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b35677ae7125198f7a005ec07af88212", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b35677ae7125198f7a005ec07af88212");
            return;
        }
        // Clears every registration on the shared board, including other agents' handlers, but
        // leaves this agent's record. A later onDestroy then asks the board to unregister handlers
        // it no longer holds, and the board skips those.
        this.mOriginWhiteBoard.clear();
    }

    @Override
    public Object getData(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5f38c9ffb3db0cbdff4a7d5002aeefcd", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(objArr, this, redirect, false, "5f38c9ffb3db0cbdff4a7d5002aeefcd");
        }
        // Reads the shared data map; the raw Object return type means callers cast the value
        // themselves.
        return this.mOriginWhiteBoard.getData(key);
    }

    @Override
    public HashMap getDataMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "04cab7632c3e43fc3cf5d8f0f5b02dd3", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, redirect, false, "04cab7632c3e43fc3cf5d8f0f5b02dd3");
        }
        // The shared board's live map, seen by every agent built on that board.
        return this.mOriginWhiteBoard.getDataMap();
    }

    @Override
    public void setDataMap(HashMap argDataMap) {
        Object[] objArr = {argDataMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f77c61f91984ec2dd2fd6e941b44a216", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f77c61f91984ec2dd2fd6e941b44a216");
            return;
        }
        // Replaces the map on the shared board, so from then on every agent built on it reads and
        // writes the new map.
        this.mOriginWhiteBoard.setDataMap(argDataMap);
    }

    @Override
    public HashMap getRegistrationMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4d642bd163694f7e4f29668b76ee35fe", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, redirect, false, "4d642bd163694f7e4f29668b76ee35fe");
        }
        // Holds the shared registrations of all agents, not just the pairs recorded here.
        return this.mOriginWhiteBoard.getRegistrationMap();
    }

    @Override
    public ArrayList queryMessage(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ab9ee9bfb43de5edf34feca9ede09b98", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, redirect, false, "ab9ee9bfb43de5edf34feca9ede09b98");
        }
        // Reaches handlers registered by any agent on the shared board and stores the value there
        // for all of them.
        return this.mOriginWhiteBoard.queryMessage(key, value);
    }

    @Override
    public <T> T querySingleMessage(String key, Object value, Class<T> type) {
        Object[] objArr = {key, value, type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "3140911fb3643bcaa35b3088e8bff13a", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, redirect, false, "3140911fb3643bcaa35b3088e8bff13a");
        }
        // Typing and wrong-type reporting happen on the shared board.
        return this.mOriginWhiteBoard.querySingleMessage(key, value, type);
    }

    @Override
    public Object removeData(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7fa76cf279dacc894adfa47c69e58785", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, redirect, false, "7fa76cf279dacc894adfa47c69e58785");
        }
        // Removal affects every agent on the shared board, and the previous value is returned.
        return this.mOriginWhiteBoard.removeData(key);
    }

    @Override
    public Object setData(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "fe60357beeb4c6d7b499cf702615fb15", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, redirect, false, "fe60357beeb4c6d7b499cf702615fb15");
        }
        // On a Whiteboard this writes without calling handlers; only queryMessage calls them.
        return this.mOriginWhiteBoard.setData(key, value);
    }
}
