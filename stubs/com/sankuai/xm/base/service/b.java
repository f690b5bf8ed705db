package com.sankuai.xm.base.service;

import com.sankuai.xm.base.callback.EventCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's event service (under the short name the app's code uses): callbacks
 * subscribe to an event type, and each published event reaches those of its type.
 */
public class b {
    private final Map<Class<?>, List<EventCallback<?>>> callbacks = new ConcurrentHashMap<>();

    /** The subscription point of one event type. */
    public <T> Events<T> a_(Class<T> type) {
        return new Events<>(type);
    }

    /** Hands the event to the callbacks of its type; true when one of them took it. */
    @SuppressWarnings("unchecked")
    public <T> boolean publish(T event) {
        boolean taken = false;
        List<EventCallback<?>> list = callbacks.get(event.getClass());
        if (list != null) {
            for (EventCallback<?> cb : list) {
                taken |= ((EventCallback<T>) cb).onEvent(event);
            }
        }
        return taken;
    }

    public class Events<T> {
        private final Class<T> type;

        Events(Class<T> type) {
            this.type = type;
        }

        public void a(EventCallback<T> callback) {
            List<EventCallback<?>> list = callbacks.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                callbacks.put(type, list);
            }
            list.add(callback);
        }
    }
}
