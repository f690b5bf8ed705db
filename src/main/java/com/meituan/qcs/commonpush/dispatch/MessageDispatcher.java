/*
 * Routes push payloads to subscribers by a string type, keeping two maps: the payload class
 * registered for each type and the list of callbacks added for it. A type must be registered with
 * registerType before addHandler accepts callbacks for it, and addHandler uses reflection to
 * reject a callback whose declared payload class cannot hold the registered one. dispatch delivers
 * a message only when its data object's class equals the registered class exactly, calling onData
 * and then onMessage on each callback in the order they were added.
 */
package com.meituan.qcs.commonpush.dispatch;

import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message invocation dispatcher
 */
public class MessageDispatcher {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "MessageDispatcher";
    // Message callback listener list
    private Map<String, List<MessageCallback>> handlersByType;
    // Message class registered for each push type
    private Map<String, Class<?>> typeClasses;

    /**
     * Both maps start empty, so registerType must run before any addHandler.
     */
    public MessageDispatcher() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "8e54f053b04cdbc60eba16300404b203", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "8e54f053b04cdbc60eba16300404b203");
            return;
        }
        handlersByType = new HashMap<>();
        typeClasses = new HashMap<>();
    }

    public <T> void addHandler(String type, MessageCallback<T> handler) {
        if (PatchProxy.isSupport(new Object[]{type, handler}, this, patchRedirect, false, "63ee442de220a40d91f03bd3ff3b8607", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, handler}, this, patchRedirect, false, "63ee442de220a40d91f03bd3ff3b8607");
            return;
        }
        // Empty types and null handlers are ignored silently, unlike an unregistered type, which
        // throws.
        if (TextUtils.isEmpty(type) || handler == null) {
            return;
        }

        if (!typeClasses.containsKey(type)) {
            throw new RuntimeException("Push type: " + type + " not registered");
        }

        // Use reflection to check the genericity of the message class
        Type[] genericInterfaces = handler.getClass().getGenericInterfaces();
        // Only interfaces declared directly on the handler's own class are inspected; a raw
        // MessageCallback is skipped because a plain Class prints as "interface ..." and fails the
        // prefix test.
        for (Type genericInterface : genericInterfaces) {
            if (genericInterface.toString().startsWith(MessageCallback.class.getName())) {
                ParameterizedType pt = (ParameterizedType) genericInterface;
                // A type argument that is itself parameterized, such as List<String>, is not a
                // Class and makes this cast throw ClassCastException.
                Class<?> clazz = (Class<?>) pt.getActualTypeArguments()[0];
                // The registered class must equal the declared one or descend from it: registered
                // Integer with MessageCallback<Number> passes via Integer to Number, while
                // MessageCallback<String> climbs to Object and throws.
                if (!isSubclassOf(typeClasses.get(type), clazz)) {
                    throw new RuntimeException("Push type: " + type + " register wrong class");
                }
            }
        }

        // The same handler added twice is stored twice and so runs twice per dispatch.
        if (!handlersByType.containsKey(type)) {
            List<MessageCallback> list = new ArrayList<>();
            list.add(handler);
            handlersByType.put(type, list);
        } else {
            handlersByType.get(type).add(handler);
        }
    }

    /**
     * Walks childClass up its superclass chain until it meets parentClass (true) or Object
     * (false); a parentClass of Object accepts anything. An interface as childClass has a null
     * superclass, so anything but an exact match or an Object parent ends in a
     * NullPointerException.
     */
    private boolean isSubclassOf(Class<?> childClass, Class<?> parentClass) {
        if (PatchProxy.isSupport(new Object[]{childClass, parentClass}, this, patchRedirect, false, "e78f3cc9a38e532c8d78b47c2574f19a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{childClass, parentClass}, this, patchRedirect, false, "e78f3cc9a38e532c8d78b47c2574f19a");
        }
        if (childClass.equals(parentClass) || parentClass.equals(Object.class)) {
            return true;
        } else if (childClass.equals(Object.class)) {
            return false;
        }

        return isSubclassOf(childClass.getSuperclass(), parentClass);
    }

    public <T> void removeHandler(String type, MessageCallback<T> handler) {
        if (PatchProxy.isSupport(new Object[]{type, handler}, this, patchRedirect, false, "c7512e8ad561b667a210dae27c55a47d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, handler}, this, patchRedirect, false, "c7512e8ad561b667a210dae27c55a47d");
            return;
        }
        // Removes only the first occurrence, so a handler added twice needs two calls; the type's
        // list stays in the map even when emptied.
        List<MessageCallback> list = handlersByType.get(type);
        if (list != null && list.contains(handler)) {
            list.remove(handler);
        }
    }

    /**
     * Register Push Type
     */
    public void registerType(String type, Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{type, clazz}, this, patchRedirect, false, "2bfc5b65735566fa47544f5f28eb931b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, clazz}, this, patchRedirect, false, "2bfc5b65735566fa47544f5f28eb931b");
            return;
        }
        // The first class for a type is kept; registering another class under it is ignored unless
        // unregisterType runs first.
        if (TextUtils.isEmpty(type) || typeClasses.containsKey(type)) {
            return;
        }

        typeClasses.put(type, clazz);
    }

    /**
     * Unregister Push Type
     */
    public void unregisterType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, patchRedirect, false, "acc81b239e86fdaf71aa5a296d1382d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, patchRedirect, false, "acc81b239e86fdaf71aa5a296d1382d5");
            return;
        }
        // Handler lists are kept; until the type is registered again, dispatch finds a null class
        // and delivers nothing, and addHandler throws.
        typeClasses.remove(type);
    }

    public void dispatch(String type, CommonPushMessage message) {
        if (PatchProxy.isSupport(new Object[]{type, message}, this, patchRedirect, false, "013fa56cca4c513448f671d24515e01a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, message}, this, patchRedirect, false, "013fa56cca4c513448f671d24515e01a");
            return;
        }
        // A type whose list exists but is empty passes this check and then loops over nothing.
        if (!handlersByType.containsKey(type) || handlersByType.get(type) == null) {
            Logger.error(TAG, "no matching handler");
            return;
        }

        // Checked before extra.message.data is read below.
        if (!message.hasMessageData()) {
            Logger.error(TAG, "no message");
            return;
        }

        List<MessageCallback> handlers = handlersByType.get(type);
        Class<?> messageType = typeClasses.get(type);

        Object data = message.extra.message.data;

        // Matching is by exact class, not assignability: with Number registered, an Integer
        // payload is dropped here without a log line, even though addHandler accepts
        // MessageCallback<Number>.
        if (data != null && data.getClass().equals(messageType)) {
            // The loop walks the live list, so a callback must not add or remove handlers of this
            // type while being called, or ArrayList iteration throws
            // ConcurrentModificationException.
            for (MessageCallback handler : handlers) {
                if (handler != null) {
                    // Invoke onData callback
                    handler.onData(data);
                    // Invoke the onMessage callback
                    handler.onMessage(message);
                }
            }

            Logger.debug(TAG, "handle message");
        }
    }
}
