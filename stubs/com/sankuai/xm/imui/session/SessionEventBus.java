package com.sankuai.xm.imui.session;

import android.content.Context;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.EventCallback;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat UI's event bus of one chat page (keyed by the page's context): callbacks
 * subscribe to an event type, and each event sent reaches those of its type.
 */
public class SessionEventBus {
    private static final Map<Context, SessionEventBus> BUSES = new WeakHashMap<>();

    private final Map<Class<?>, List<EventCallback<?>>> callbacks = new ConcurrentHashMap<>();

    public static synchronized SessionEventBus from(Context context) {
        SessionEventBus bus = BUSES.get(context);
        if (bus == null) {
            bus = new SessionEventBus();
            BUSES.put(context, bus);
        }
        return bus;
    }

    /** sticky: the callback stays for every later event, else it goes after the first it takes. */
    public <T> void subscribe(Class<T> type, EventCallback<T> callback, boolean sticky) {
        List<EventCallback<?>> list = callbacks.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            callbacks.put(type, list);
        }
        list.add(sticky ? callback : new Once<>(callback, list));
    }

    /** The callback hears each event of the type (as its success), as {@link #subscribe} does. */
    public <T> void register(Class<T> type, final Callback<T> callback, boolean sticky) {
        subscribe(type, new EventCallback<T>() {
            @Override
            public boolean onEvent(T event) {
                callback.onSuccess(event);
                return true;
            }
        }, sticky);
    }

    @SuppressWarnings("unchecked")
    public <T> boolean post(T event) {
        boolean taken = false;
        List<EventCallback<?>> list = callbacks.get(event.getClass());
        if (list != null) {
            for (EventCallback<?> cb : list) {
                taken |= ((EventCallback<T>) cb).onEvent(event);
            }
        }
        return taken;
    }

    private static final class Once<T> implements EventCallback<T> {
        private final EventCallback<T> callback;
        private final List<EventCallback<?>> list;

        Once(EventCallback<T> callback, List<EventCallback<?>> list) {
            this.callback = callback;
            this.list = list;
        }

        @Override
        public boolean onEvent(T event) {
            boolean taken = callback.onEvent(event);
            if (taken) {
                list.remove(this);
            }
            return taken;
        }
    }
}
