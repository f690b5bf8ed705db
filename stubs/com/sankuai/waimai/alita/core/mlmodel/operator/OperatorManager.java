package com.sankuai.waimai.alita.core.mlmodel.operator;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Alita model runtime's operator registry (the runtime that runs a model's
 * pipeline is not here): the operators registered under each namespace.
 */
public final class OperatorManager {
    private static final OperatorManager INSTANCE = new OperatorManager();
    private final Map<String, Namespace> namespaces = new ConcurrentHashMap<>();

    public static OperatorManager getInstance() {
        return INSTANCE;
    }

    /** The namespace of that name, made on first use. */
    public synchronized Namespace getNamespace(String name) {
        Namespace namespace = namespaces.get(String.valueOf(name));
        if (namespace == null) {
            namespace = new Namespace(String.valueOf(name));
            namespaces.put(namespace.name, namespace);
        }
        return namespace;
    }

    /** The operators of one namespace. */
    public static final class Namespace {
        private final String name;
        private final List<Operator> producers = new CopyOnWriteArrayList<>();

        Namespace(String name) {
            this.name = name;
        }

        /** An operator of the same class registered again replaces the earlier one. */
        public void registerProducer(Operator producer) {
            for (Operator registered : producers) {
                if (registered.getClass() == producer.getClass()) {
                    producers.remove(registered);
                }
            }
            producers.add(producer);
        }
    }
}
