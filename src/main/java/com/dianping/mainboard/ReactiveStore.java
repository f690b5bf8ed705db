package com.dianping.mainboard;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Values by key; observe(key) gives the key's last value and each later one.
 */
public class ReactiveStore {
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, BehaviorSubject<Object>> subjects = new HashMap<>();

    public static ReactiveStore create() {
        return new ReactiveStore();
    }

    private synchronized BehaviorSubject<Object> subject(String key) {
        BehaviorSubject<Object> subject = subjects.get(key);
        if (subject == null) {
            subject = values.containsKey(key) ? BehaviorSubject.create(values.get(key)) : BehaviorSubject.create();
            subjects.put(key, subject);
        }
        return subject;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> observe(String key) {
        return (Observable<T>) subject(key).asObservable();
    }

    public void put(String key, Object value) {
        synchronized (this) {
            values.put(key, value);
        }
        subject(key).onNext(value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
