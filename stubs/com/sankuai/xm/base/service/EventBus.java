/*
 * Stores listeners per type with the priority set on the Registry, default 0; adding a listener
 * again, matched by identity, replaces its entry. Query.list copies the entries under the bus lock
 * and sorts the copy highest priority first, ties staying in add order.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.util.CollectionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM SDK base's event bus: listeners registered per type with a priority, and
 * queried highest priority first.
 */
public class EventBus {
    private final Map<Class<?>, List<Entry>> registries = new HashMap<>();

    private static final class Entry {
        final Object listener;
        final int priority;

        Entry(Object listener, int priority) {
            this.listener = listener;
            this.priority = priority;
        }
    }

    private synchronized List<Entry> entries(Class<?> type) {
        List<Entry> list = registries.get(type);
        if (list == null) {
            list = new ArrayList<>();
            registries.put(type, list);
        }
        return list;
    }

    public <L> Registry<L> registry(Class<L> type) {
        return new Registry<>(type);
    }

    public <L> Query<L> query(Class<L> type) {
        return new Query<>(type);
    }

    public class Registry<L> {
        private final Class<L> type;
        private int priority;

        Registry(Class<L> type) {
            this.type = type;
        }

        public Registry<L> priority(int priority) {
            this.priority = priority;
            return this;
        }

        public void add(L listener) {
            synchronized (EventBus.this) {
                remove(listener);
                entries(type).add(new Entry(listener, priority));
            }
        }

        public void remove(L listener) {
            synchronized (EventBus.this) {
                List<Entry> list = entries(type);
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).listener == listener) {
                        list.remove(i);
                    }
                }
            }
        }
    }

    public class Query<L> {
        private final Class<L> type;

        Query(Class<L> type) {
            this.type = type;
        }

        /** The listeners, highest priority first. */
        public CollectionHelper.Items<L> list() {
            List<Entry> copy;
            synchronized (EventBus.this) {
                copy = new ArrayList<>(entries(type));
            }
            Collections.sort(copy, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return Integer.compare(b.priority, a.priority);
                }
            });
            List<L> listeners = new ArrayList<>();
            for (Entry e : copy) {
                listeners.add(type.cast(e.listener));
            }
            return new CollectionHelper.Items<>(listeners);
        }
    }
}
