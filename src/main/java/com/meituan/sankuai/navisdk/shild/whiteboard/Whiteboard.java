/*
 * Keeps a key-value store shared by everyone holding one instance, plus a per-key list of message
 * handlers. setData, getData and removeData work on the data map directly. queryMessage first
 * stores its argument under the key, then calls every handler registered for that key and collects
 * their non-null replies; querySingleMessage narrows those replies to one typed value.
 * Registration, unregistration and clear are synchronized on the instance, and queryMessage copies
 * a key's handler list under the same lock before calling out.
 */
package com.meituan.sankuai.navisdk.shild.whiteboard;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.RaptorHelper;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.sankuai.andytools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Whiteboard implements IWhiteboard {
    private static final String TAG = "Whiteboard";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Live data store. getDataMap hands out this same map and setDataMap swaps it, so it must not
     * be set to null while the data methods, which dereference it, are in use.
     */
    protected HashMap<String, Object> mDataMap;
    /**
     * Handlers per key, in registration order. A key's list is created on its first registration
     * and stays in the map, possibly empty, after its handlers are unregistered.
     */
    protected HashMap<String, ArrayList<MessageHandler>> registrationMap;

    public Whiteboard() {
        // In each method, when PatchProxy.isSupport reports a redirect for it, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped; here that leaves both maps
        // unset.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acb597c092d12b17d5068e692ec659ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acb597c092d12b17d5068e692ec659ff");
            return;
        }
        this.mDataMap = new HashMap<>();
        LogUtils.debugAt(TAG, "⚠️Whiteboard() called" + this, 2);
        this.registrationMap = new HashMap<>();
    }

    @Override
    public HashMap<String, Object> getDataMap() {
        return this.mDataMap;
    }

    @Override
    public void setDataMap(HashMap<String, Object> hashMap) {
        this.mDataMap = hashMap;
    }

    @Override
    public <T> T getData(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "86f63ab8b4a13509e74f0ff5b9ac1d99", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "86f63ab8b4a13509e74f0ff5b9ac1d99");
        }
        // A key mapped to null and an absent key both yield null. The cast is unchecked, so a
        // wrong T surfaces as a ClassCastException where the caller uses the result.
        if (this.mDataMap.containsKey(str)) {
            return (T) this.mDataMap.get(str);
        }
        return null;
    }

    @Override
    public Object setData(String str, Object obj) {
        if (PatchProxy.isSupport(new Object[]{str, obj}, this, changeQuickRedirect, false, "fda018890b89825d49fc07cd2f1f01ae", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{str, obj}, this, changeQuickRedirect, false, "fda018890b89825d49fc07cd2f1f01ae");
        }
        // Returns the value previously under the key, or null if there was none.
        return this.mDataMap.put(str, obj);
    }

    @Override
    public Object removeData(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "60966ad6ac8defa404d10d4bd2fcfbe0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "60966ad6ac8defa404d10d4bd2fcfbe0");
        }
        return this.mDataMap.remove(str);
    }

    @Override
    public synchronized void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8dd5b7c772456b88ff5d36438f657bf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8dd5b7c772456b88ff5d36438f657bf6");
        } else if (this.registrationMap != null) {
            this.registrationMap.clear();
        }
    }

    @Override
    public HashMap<String, ArrayList<MessageHandler>> getRegistrationMap() {
        return this.registrationMap;
    }

    @Override
    public synchronized Whiteboard registerMessageHandler(@NonNull String str, @NonNull MessageHandler messageHandler) {
        if (PatchProxy.isSupport(new Object[]{str, messageHandler}, this, changeQuickRedirect, false, "ff088b35121e5a895f51da8bb904a5fc", 4611686018427387904L)) {
            return (Whiteboard) PatchProxy.accessDispatch(new Object[]{str, messageHandler}, this, changeQuickRedirect, false, "ff088b35121e5a895f51da8bb904a5fc");
        }
        // The map can be null here if the constructor was redirected or a subclass reset the
        // field.
        if (this.registrationMap == null) {
            this.registrationMap = new HashMap<>();
        }
        ArrayList<MessageHandler> arrayList = this.registrationMap.get(str);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            this.registrationMap.put(str, arrayList);
        }
        // Duplicates are judged by equals, so a handler registered twice under a key is still
        // called once per query.
        if (!arrayList.contains(messageHandler)) {
            arrayList.add(messageHandler);
        }
        return this;
    }

    @Override
    public synchronized void unregisterMessageHandler(@NonNull String str, @NonNull MessageHandler messageHandler) {
        if (PatchProxy.isSupport(new Object[]{str, messageHandler}, this, changeQuickRedirect, false, "18a2ee028337fcd7b8554aabeac5ad41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, messageHandler}, this, changeQuickRedirect, false, "18a2ee028337fcd7b8554aabeac5ad41");
        } else if (this.registrationMap != null && !this.registrationMap.isEmpty()) {
            ArrayList<MessageHandler> arrayList = this.registrationMap.get(str);
            if (arrayList != null && !arrayList.isEmpty() && arrayList.contains(messageHandler)) {
                // ArrayList.remove drops the first equal element, and the possibly now empty list
                // is left in the map.
                arrayList.remove(messageHandler);
            }
        }
    }

    @Override
    public ArrayList<Object> queryMessage(String str, Object obj) {
        if (PatchProxy.isSupport(new Object[]{str, obj}, this, changeQuickRedirect, false, "b4f3c0c23ca37765ddc947120c4de801", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{str, obj}, this, changeQuickRedirect, false, "b4f3c0c23ca37765ddc947120c4de801");
        }
        ArrayList<Object> results = new ArrayList<>();
        ArrayList<MessageHandler> handlers;
        synchronized (this) {
            handlers = this.registrationMap.get(str);
            handlers = handlers == null ? null : new ArrayList<>(handlers);
        }
        // Stored before dispatch, so a handler calling getData with this key already sees the new
        // value.
        this.mDataMap.put(str, obj);
        if (handlers != null && !handlers.isEmpty()) {
            // Handlers run on the caller's thread in registration order, without holding the lock.
            // A handler that registers or unregisters under the same key while this loop runs
            // does not change this loop, which iterates a copy taken under the lock.
            for (MessageHandler messageHandler : handlers) {
                if (messageHandler != null) {
                    Object handleMessage = messageHandler.handleMessage(obj);
                    // Null replies are dropped: if three handlers return "a", null and "b", the
                    // result is [a, b]. With no handlers the list is empty, never null.
                    if (handleMessage != null) {
                        results.add(handleMessage);
                    }
                }
            }
        }
        return results;
    }

    @Override
    public <T> T querySingleMessage(String str, Object obj, Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{str, obj, cls}, this, changeQuickRedirect, false, "6b5bda31828a96e6c56900c2033d46cd", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{str, obj, cls}, this, changeQuickRedirect, false, "6b5bda31828a96e6c56900c2033d46cd");
        }
        // The replies from queryMessage, including its write to the data map, are reduced by
        // ListUtils.getSingle. A null outcome returns null without any report.
        Object single = ListUtils.getSingle(queryMessage(str, obj));
        if (single == null) {
            return null;
        }
        T t = TypeUtil.safeCast(single, cls);
        // A non-null reply that TypeUtil.safeCast does not turn into cls is reported with the key
        // under key_whiteboard_wrong_type, and null is returned.
        if (t == null) {
            RaptorHelper.report("key_whiteboard_wrong_type", str);
        }
        return t;
    }

    /**
     * Callback run by queryMessage with the queried value; its non-null return becomes one entry
     * of the result list.
     */
    public interface MessageHandler {
        Object handleMessage(Object obj);
    }
}
