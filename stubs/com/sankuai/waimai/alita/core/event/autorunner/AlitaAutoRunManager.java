package com.sankuai.waimai.alita.core.event.autorunner;

import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alita runtime's auto-run state of one business: the observer of each bundle,
 * told when the bundle's auto-run starts and runs (c_2.a().b(biz) gives it).
 */
public final class AlitaAutoRunManager {

    private final String bizName;
    private final Map<String, b> observers = new ConcurrentHashMap<>();

    AlitaAutoRunManager(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }

    /** Sets the observer of a bundle, replacing an earlier one, and tells it that it was added. */
    public void a(String bundleName, b observer) {
        if (bundleName == null || observer == null) {
            return;
        }
        observers.put(bundleName, observer);
        observer.a(bundleName);
    }

    /** Removes the observer of a bundle and tells it. */
    public void a(String bundleName) {
        b observer = bundleName == null ? null : observers.remove(bundleName);
        if (observer != null) {
            observer.b(bundleName);
        }
    }

    /** The observer of a bundle, or null. */
    public b b(String bundleName) {
        return bundleName == null ? null : observers.get(bundleName);
    }

    /**
     * Observer of a bundle's auto-run: a(name, task, result) started, a(name, error) failed to
     * start, b(name, task, result) ran, b(name, error) failed to run, a(name) added, b(name)
     * removed.
     */
    public abstract static class b {
        public abstract void a(String bundleName, String taskKey, AlitaJSValue result);

        public abstract void a(String bundleName, Exception exception);

        public abstract void b(String bundleName, String taskKey, AlitaJSValue result);

        public abstract void b(String bundleName, Exception exception);

        public abstract void a(String bundleName);

        public abstract void b(String bundleName);
    }
}
