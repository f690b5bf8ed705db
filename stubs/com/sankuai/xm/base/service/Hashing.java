package com.sankuai.xm.base.service;

import com.sankuai.xm.base.util.collection.Visitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK base's listener hub: a list of listeners per listener type, and a
 * notifier that visits them in turn.
 */
public class Hashing {
    private final Map<Class<?>, List<?>> listeners = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <L> List<L> getListeners(Class<L> type) {
        List<L> list = (List<L>) listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        return list;
    }

    public <L> Notifier<L> getNotifier(Class<L> type) {
        return new Notifier<>(getListeners(type));
    }

    public static class Notifier<L> {
        private final List<L> listeners;

        Notifier(List<L> listeners) {
            this.listeners = listeners;
        }

        /** Visits each listener until one asks to stop. */
        public void dispatch(Visitor<L> visitor) {
            for (L l : listeners) {
                if (visitor.visit(l)) {
                    return;
                }
            }
        }
    }
}
